/*
 * Configures a semicolon-separated SEK source whose request URL is built on each call, covering
 * the last three days with one series per listed currency. Column 2 holds the nominal and code
 * separated by a space, which the overridden getNominal and getCharCode split apart. The content
 * date comes from the last line without n/a, and rows with any other date are skipped.
 */
package com.lanrevo.android.currencytable.source.csv;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

public class SourceSEK extends SourceCsv {

	/**
	 * Formats the to and from query dates as yyyy-MM-dd.
	 */
	private static final SimpleDateFormat SDF =  new SimpleDateFormat("yyyy-MM-dd", Locale.US);

	public SourceSEK() {
		sourceKey = "sek";
		fullNameId = R.string.source_sek_full;
		flagId = R.drawable.flag_sek;
		continentId = R.string.continent_europe;
		homeCurrency = "SEK";
		origName = "Sveriges Riksbank";
		defaultFromto = "USD/" + homeCurrency;
		url = "https://www.riksbank.se/en-gb/statistics/" +
				"interest-rates-and-exchange-rates/search-interest-rates-and-exchange-rates/?a=D&fs=3&export=csv";
		link = "https://www.riksbank.se/";
		sdfIn =  new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		mapChange = new HashMap<>();
		// AFA found in the content is reported as AFN, and getUrl does the reverse when building
		// the request.
		mapChange.put("AFA", "AFN");

		posDate = 0;
		posCharCode = 2;
		posNominal = 2;
		posValue = 3;
		datePlace = DatePlace.LAST_LINE;
		delimiter = ";";
		pairsNotCheck = "SKK/SEK;EEK/SEK;LTL/SEK;LVL/SEK;ALL/SEK;KWD/SEK;AFN/SEK";
		currencies = "AUD/BRL/CAD/CHF/CNY/CZK/DKK/EUR/GBP/HKD/HUF/IDR/" +
				"INR/ISK/JPY/KRW/MXN/NOK/NZD/PLN/SGD/THB/TRY/USD/ZAR";
		if (Helps.DATABASE != null) {
			myRef = Helps.DATABASE.getReference(sourceKey + "-content");
			myRef.addValueEventListener(new MyValueEventListener(this));
		}
	}

	/**
	 * Appends to= with today and from= with three days earlier, then one s= parameter per
	 * currency; for example, USD adds "&s=g130-SEKUSDPMI", and AFN would be requested as AFA.
	 */
	@Override
	public String getUrl() {
		StringBuilder sb = new StringBuilder(url);
		Calendar calendar = new GregorianCalendar();

		sb.append("&to=").append(SDF.format(calendar.getTime()));
		calendar.add(Calendar.DAY_OF_MONTH, -3);
		sb.append("&from=").append(SDF.format(calendar.getTime()));

		String[] ca = currencies.split("/");
		for (String currency : ca) {
			if ("AFN".equals(currency)) {
				currency = "AFA";
			}
			sb.append("&s=g130-SEK").append(currency).append("PMI");
		}
		return sb.toString();
	}
	@Override
	protected String getCharCode(String[] elements) {
		String vh = getElementValue(elements, posCharCode);
		if (vh == null) {
			return null;
		}
		// A cell such as "100 JPY" gives JPY, the text after the first space; a cell without a
		// space is used whole.
		int pos = vh.indexOf(" ");
		if (pos > 0) {
			vh = vh.substring(pos + 1);
		}
		// Unlike the parent, a code missing from mapChange is kept unchanged instead of dropped.
		if (mapChange == null || mapChange.get(vh) == null) {
			return vh;
		}
		return mapChange.get(vh);
	}

	@Override
	protected String getNominal(String[] elements) {
		if (posNominal < 0) {
			return "1";
		}
		String nominal = getElementValue(elements, posNominal);
		// Keeps the text before the first space, so "100 JPY" gives "100".
		int pos = nominal.indexOf(" ");
		if (pos > 0) {
			nominal = nominal.substring(0, pos);
		}
		return nominal;
	}

}
