/*
 * Scrapes the Bank of England rates page for the value of one pound in each listed currency, so
 * every entry is keyed "GBP/CUR" and pairsTyp is ALL_FROM_HOME. getElementsMap sets datetime from
 * the page header, then walks the rows of the second table. It looks up the first cell's currency
 * name in mapChange and takes the second cell as the rate, with a nominal of "1". Rows whose name
 * is not in mapChange are ignored, so mapChange both translates names and decides which currencies
 * are kept.
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * http://www.bankofengland.co.uk/boeapps/iadb/Rates.asp
 *
 */
public class SourceGBP extends SourceHtml {
	
	
	public SourceGBP() {
		sourceKey = "gbp";
		fullNameId = R.string.source_gbp_full;
		flagId = R.drawable.flag_gbp;
		continentId = R.string.continent_europe;
		
		homeCurrency = "GBP";
		// ALL_FROM_HOME matches the keys built in getElementsMap, which put GBP first.
		pairsTyp = Source.PairsTyp.ALL_FROM_HOME;
		origName = "Bank of England";
		defaultFromto = homeCurrency+"/USD";
		url = "http://www.bankofengland.co.uk/boeapps/iadb/Rates.asp";

		link = "http://www.bankofengland.co.uk/";
		sdfIn = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH); 
        // Keys must equal the name cell text exactly after stripAllHtml and trim, case included,
        // e.g. "Malaysian ringgit" with a lower-case r.
        mapChange = new HashMap<String, String>();
        mapChange.put("Australian Dollar", "AUD");
        mapChange.put("Canadian Dollar", "CAD");
        mapChange.put("Chinese Yuan", "CNY");
        mapChange.put("Czech Koruna", "CZK");
        mapChange.put("Danish Krone", "DKK");
        mapChange.put("Euro", "EUR");
        mapChange.put("Hong Kong Dollar", "HKD");
        mapChange.put("Hungarian Forint", "HUF");
        mapChange.put("Indian Rupee", "INR");
        mapChange.put("Israeli Shekel", "ILS");
        mapChange.put("Japanese Yen", "JPY");
        mapChange.put("Latvian Lats", "LVL");
        mapChange.put("Lithuanian Litas", "LTL");
        mapChange.put("Malaysian ringgit", "MYR");
        mapChange.put("New Zealand Dollar", "NZD");
        mapChange.put("Norwegian Krone", "NOK");
        mapChange.put("Polish Zloty", "PLN");
        mapChange.put("Russian Ruble", "RUB");
        mapChange.put("Saudi Riyal", "SAR");
        mapChange.put("Singapore Dollar", "SGD");
        mapChange.put("South Korean Won", "KRW");
        mapChange.put("South African Rand", "ZAR");
        mapChange.put("Swedish Krona", "SEK");
        mapChange.put("Swiss Franc", "CHF");
        mapChange.put("Taiwan Dollar", "TWD");
        mapChange.put("Thai Baht", "THB");
        mapChange.put("Turkish Lira", "TRY");
        mapChange.put("US Dollar", "USD");
		currencies = "AUD/CAD/CHF/CNY/CZK/DKK/EUR/HKD/HUF/ILS/INR/JPY/KRW/LTL/" + 
				"LVL/MYR/NOK/NZD/PLN/RUB/SAR/SEK/SGD/THB/TRY/TWD/USD/ZAR";
	}

	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> map = new HashMap<String, RateElement>();
		String html = readHtml(getUrl());
		if (html==null) {
			return null;
		}
		datetime = getDatetime(html);

		String tables[] = html.split("<table");
		String table = "";
		// tables[0] is the text before the first "<table", so index 2 is the second table; with
		// fewer tables no rows are read and the map comes back empty.
		if ( tables.length > 2) {
			table = tables[2];
		}
		String trs[] = table.split("<tr");
		for (String tr : trs) {

			String tds[] = tr.trim().split("<td");
			// After the split, tds[1] is the name cell and tds[2] the rate cell; rows with fewer
			// than two cells are skipped.
			if (tds.length >2) {
				String name = stripAllHtml(tds[1]).trim();
				// For example a row named "US Dollar" with rate "1.2345" maps to USD and is stored
				// under "GBP/USD" with nominal "1".
				String code = mapChange.get(name);
				if (code != null) {
					String value = tds[2];
					if ( value != null) {
						// Drops the rest of the opening <td ...> tag and the closing tag, keeping
						// the text between them.
						value = stripBeginEnd(value, "td").trim();
						RateElement rateElement = new RateElement(code, "1", value);
						map.put(homeCurrency + "/" + rateElement.currency, rateElement);
					}
				}
			}
		}

		return map;
	}


	protected String getDatetime(String html) {
		// The date follows "&pound;1<br /> " in the page header and runs up to the next tag.
		String datetime = getSubstring(html, "&pound;1<br /> ", "<");
		// The text is parsed with sdfIn ("dd MMM yyyy", English); without the marker the datetime
		// is empty.
		if (datetime==null) {
			return "";
		}
		return formatDatetime(datetime);
	}

}
