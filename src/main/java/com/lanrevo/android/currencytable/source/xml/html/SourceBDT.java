/*
 * Reads the Bangladesh Bank rate page into elements keyed "CODE/BDT", passing five index arguments
 * to getRateElement. No single table is chosen. The whole page is split on "<tr", and every row
 * that getRateElement accepts is kept. The date comes from the heading text.
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * http://www.bangladesh-bank.org/econdata/exchangerate_dtl.php?loadmode=1
 *
 */
public class SourceBDT extends SourceHtml {
	
	public SourceBDT() {
		sourceKey = "bdt";
		fullNameId = R.string.source_bdt_full;
		flagId = R.drawable.flag_bdt;
		continentId = R.string.continent_asia;
		homeCurrency = "BDT";
		origName = "Bangladesh Bank";
		defaultFromto = "USD/" + homeCurrency;
		// Marks this source as giving separate buy and sell rates.
		hasBuySell = true;
		url = "http://www.bangladesh-bank.org/econdata/exchangerate_dtl.php?loadmode=1";
		link = "http://www.bangladesh-bank.org/";
		mapChange = new HashMap<String, String>();
		// Replaces the label "CNH" with the code "CNY", which is the form that appears in
		// currencies.
		mapChange.put("CNH", "CNY");
		sdfIn = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
		currencies = "USD/EUR/GBP/AUD/JPY/CAD/SEK/SGD/CNY";
	}

	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> elementsMap = new HashMap<>();
		String str = readHtml(getUrl());
		if (str == null) {
			elementsMap = null;
		} else {
			datetime = getDatetime(str);
			// Splitting the whole page means rows from any table are tried. Rows that do not fit
			// give null and are skipped.
			String[] array = str.split("<tr");
			for (String trStr : array) {
				RateElement rateElement = getRateElement(trStr, 1, -1, 2, -1, 3);
				if (rateElement != null) {
					elementsMap.put(rateElement.currency + "/" + homeCurrency, rateElement);
				}
			}
		}
		return elementsMap;
	}

	protected String getDatetime(String str) {
		// The date runs from "exchange rates as on " to ":<". It is not stripped of tags, so it
		// must already match "MMM dd, yyyy" in English.
		String dateStr = getSubstring(str, "exchange rates as on ", ":<");
		return (dateStr == null) ? "" : formatDatetime(dateStr);
	}

	
	
}
