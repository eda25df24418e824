/*
 * Reads a fixed-width rate table for HRK by overriding getElementsMap, cutting each field out of a
 * line by start position and length instead of splitting. The date is characters 11 to 18 of the
 * first line, parsed with "ddMMyyyy". Each line longer than posValue yields a rate element, and a
 * later line with the same pair replaces an earlier one.
 */
package com.lanrevo.android.currencytable.source.csv;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceHRK extends SourceCsv {

	public SourceHRK() {
		sourceKey = "hrk";
		fullNameId = R.string.source_hrk_full;
		flagId = R.drawable.flag_hrk;
		continentId = R.string.continent_europe;
		link = "https://www.hnb.hr/";
		url = "https://www.hnb.hr/tecajn/htecajn.htm";
		homeCurrency = "HRK";
		origName = "Hrvatska narodna banka";
		defaultFromto = "USD/" + homeCurrency;
		datePlace = DatePlace.FIRST_LINE;

		// Each pos and len pair gives a substring start and its length; for example, the code is
		// characters 3 to 5 and the value is characters 25 to 39.
		posDate = 11;
		lenDate = 8;
		posCharCode = 3;
		lenCharCode = 3;
		posNominal = 6;
		lenNominal = 3;
		posValue = 25;
		lenValue = 15;
		sdfIn = new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH);
		currencies = "AUD/BAM/CAD/CZK/DKK/HUF/JPY/NOK/SEK/CHF/GBP/USD/EUR/PLN";
		if (Helps.DATABASE != null) {
			myRef = Helps.DATABASE.getReference(sourceKey + "-content");
			myRef.addValueEventListener(new MyValueEventListener(this));
		}
	}
	/**
	 * These widths are assigned once in the constructor and pair with the pos fields set there.
	 */
	final int lenDate;
	final int lenCharCode;
	final int lenNominal;
	final int lenValue;
	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> map = new HashMap<>();
		UrlContent uri = UrlContent.getInstance();
		String content = uri.readContent(getUrl());
		if (content == null) {
			return map;
		}

		// fixed-width lines: fields are cut out by position and length
		String[] lines = content.split("\n");
		String firstLine = lines[0];
		// split always returns at least one element, so lines[0] exists. A first line shorter than
		// 19 characters can't hold the date, so an empty map is returned.
		if (firstLine.length() < posDate + lenDate) {
			return map;
		}
		datetime = getDatetime(firstLine);
		for (String line : lines) {
			// Blank or short lines of 25 characters or fewer are skipped.
			if (line.length() > posValue) {
				String charCode = line.substring(posCharCode, posCharCode + lenCharCode);
				if (charCode != null) {
					String nominal = line.substring(posNominal, posNominal + lenNominal);
					// Only the value is trimmed, while the code and nominal are passed on as their
					// raw three characters.
					String value = line.substring(posValue, posValue + lenValue).trim();
					if (nominal != null && value != null) {
						RateElement rateEl = new RateElement(charCode, nominal, value);
						String fromTo = getFromTo(charCode);
						map.put(fromTo, rateEl);
					}
				}
			}
		}
		return map;
	}

	/**
	 * Overloads the parent's getDatetime with a String parameter instead of a String array, and
	 * reads the date from the whole first line.
	 */
	protected String getDatetime(String firstLine) {
		String dateStr = firstLine.substring(posDate, posDate + lenDate);
		return formatDatetime(dateStr);
	}

}
