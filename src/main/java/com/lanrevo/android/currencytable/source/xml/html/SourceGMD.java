/*
 * Scrapes the Central Bank of the Gambia currency page into rates keyed "CUR/GMD", with nominals
 * read from the currency name. getElementsMap sets datetime from the "Rates as of" text and keeps
 * the page text after the first ">Currency<" marker. It strips line breaks from each row and reads
 * the name cell as both code and nominal; the bracketed part of the name then becomes the nominal.
 * mapChange pairs page names such as "NAIRA" with ISO codes.
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * http://www.cbg.gm/currencies/allcurrencies.html
 *
 */
public class SourceGMD extends SourceHtml {
	
	public SourceGMD() {
		sourceKey = "gmd";
		fullNameId = R.string.source_gmd_full;
		flagId = R.drawable.flag_gmd;
		continentId = R.string.continent_africa;
		
		homeCurrency = "GMD";
		origName = "Central Bank of the Gambia";
		defaultFromto = "USD/" + homeCurrency;
		url = "http://www.cbg.gm/currencies/allcurrencies.html";
		link = "http://www.cbg.gm/";
		sdfIn = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH); 
        mapChange = new HashMap<String, String>();
        mapChange.put("CFA (5000)", "XOF");
        mapChange.put("NAIRA", "NGN");
        mapChange.put("EURO", "EUR");
        mapChange.put("SOUTH AFRICAN RAND", "ZAR");
        mapChange.put("UAE(DIRHAM)", "AED");
        mapChange.put("KWD(DINAR)", "KWD");
        mapChange.put("SDR", "XDR");
        mapChange.put("GHC", "GHS");
        mapChange.put("VEB", "VEF");
        



        currencies= "USD/EUR/GBP/CHF/SEK/CAD/XOF/NOK/DKK/SAR/JPY/AUD/TWD/LKR/THB/PHP/NZD/AED/KWD/" +
        		"NGN/HKD/ZAR/EGP/XDR/CNY/BRL/INR/GHS/SLL/VEF";
	        
	}

	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> map = new HashMap<String, RateElement>();
		String html = readHtml(getUrl());
		if (html==null) {
			return null;
		}
		datetime = getDatetime(html);
		
		// Index 1 is the text after the first ">Currency<" up to any second occurrence; without
		// the marker no rows are read and the map is empty.
		String tables[] = html.split(">Currency<");
		String table = "";
		if ( tables.length > 1) {
			table = tables[1];
		}
		String trs[] = table.split("<tr");
		for (String s : trs) {
			String tr = s.replace("\n", "");
			
			// Cell 1 is given for both code and nominal, so the nominal starts as the full name
			// text and is reworked below.
			RateElement rateElement = getRateElement(tr, 1, 1, 2);
			if(rateElement!=null) {
				// a nominal other than 1 is given in brackets after the name, e.g. "CFA (5000)"
				if (rateElement.nominal.indexOf("(")>0) {
					rateElement.nominal = getSubstring(rateElement.nominal, "(", ")");
					// "CFA (5000)" gives nominal "5000", but a name inside the brackets, as in
					// "UAE(DIRHAM)" or "KWD(DINAR)", falls back to "1"; indexOf > 0 ignores a
					// bracket in first position.
					if ("DINAR".equals(rateElement.nominal) || "DIRHAM".equals(rateElement.nominal)) {
						rateElement.nominal = "1";
					}
				} else {
					rateElement.nominal = "1";
				}
				map.put(rateElement.currency + "/" + homeCurrency, rateElement);
			}
		}
		return map;
	}

	protected String getDatetime(String html) {
		// The text after "Rates as of " up to the next tag is parsed with sdfIn ("dd MMM yyyy",
		// English).
		String datetime = getSubstring(html, "Rates as of ", "<");
		if (datetime==null) {
			return "";
		}
		return formatDatetime(datetime);
	}	
}
