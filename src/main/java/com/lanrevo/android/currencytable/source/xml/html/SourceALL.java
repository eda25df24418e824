/*
 * Downloads the Bank of Albania exchange-rate page and turns it into a map of rate elements keyed
 * "CODE/ALL". Tag names are lower-cased first, and the update time is read and stored in datetime.
 * The fourteenth table segment is then split into rows, and each row's nominal is reduced to the
 * number inside its parentheses.
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * http://www.bankofalbania.org/web/Exchange_Rates_2014_2.php
 *
 */
public class SourceALL extends SourceHtml {

	public SourceALL() {
		sourceKey = "all";
		fullNameId = R.string.source_all_full;
		flagId = R.drawable.flag_all;
		continentId = R.string.continent_europe;
		homeCurrency = "ALL";
		origName = "Banka e Shqipërisë";
		defaultFromto = "USD/" + homeCurrency;
		url = "http://www.bankofalbania.org/web/Exchange_Rates_2014_2.php";
		link = "http://www.bankofalbania.org/";
		sdfIn = new SimpleDateFormat("HH:mm:ss dd.MM.yyyy", Locale.ENGLISH);
		// Replaces the label "SDR" with the code "XDR", which is the form that appears in
		// currencies.
		mapChange = new HashMap<String, String>();
		mapChange.put("SDR", "XDR");
		currencies = "USD/EUR/GBP/CHF/JPY/AUD/CAD/SEK/NOK/DKK/XDR/XAU/XAG";
	}

	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> elementsMap = new HashMap<>();
		String str = readHtml(getUrl());
		if (str == null) {
			// A null map means the page could not be read. An empty map means it was read but no
			// rows matched.
			elementsMap = null;
		} else {
			// The later splits look only for lower-case "<table" and "<tr". Upper-case tags would
			// leave the page as a single segment, and no rows would be found.
			str = str.replace("<TABLE", "<table").replace("<TR", "<tr").replace("<TD", "<td");
			datetime = getDatetime(str);
			String[] array = str.split("<table");

			// Index 13 is the text after the thirteenth "<table". A page with fewer tables yields
			// an empty string, so the map stays empty instead of throwing.
			String tabStr = (array.length > 13) ? array[13] : "";
			array = tabStr.split("<tr");

			for (String trStr : array) {
				RateElement rateElement = getRateElement(trStr, 2, 1, 3);
				if (rateElement != null) {
					// A nominal of "(100)" becomes "100". When no parentheses are found,
					// getSubstring gives null and the nominal falls back to "1".
					String nominal = getSubstring(rateElement.nominal, "(", ")");
					if (nominal == null) {
						nominal = "1";
					}
					rateElement.nominal = nominal;
					elementsMap.put(rateElement.currency + "/" + homeCurrency, rateElement);
				}
			}
		}
		return elementsMap;
	}

	protected String getDatetime(String str) {
		// The date runs from the "Last update :</b>" label to the next "<". It must fit the sdfIn
		// pattern "HH:mm:ss dd.MM.yyyy" after trimming.
		String dateStr = getSubstring(str, "Last update :</b>", "<");
		dateStr = stripAllHtml(dateStr);
		return (dateStr == null) ? "" : formatDatetime(dateStr.trim());
	}


}
