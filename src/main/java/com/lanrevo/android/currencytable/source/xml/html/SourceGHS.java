/*
 * Scrapes the Bank of Ghana interbank page for buy and sell rates whose quote direction differs by
 * currency, hence pairsTyp MISC. getElementsMap sets datetime from the first h4 heading and walks
 * the rows of the first table. It removes the text "GHS" from each row before getRateElement reads
 * it, then chooses each key's direction from the currencies list.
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
 * http://www.bog.gov.gh/data/bankindrate.php
 *
 */
public class SourceGHS extends SourceHtml {
	
	public SourceGHS() {
		sourceKey = "ghs";
		fullNameId = R.string.source_ghs_full;
		flagId = R.drawable.flag_ghs;
		continentId = R.string.continent_africa;
		
		homeCurrency = "GHS";
		hasBuySell = true;
		pairsTyp = Source.PairsTyp.MISC;
		
		
		origName = "Bank of Ghana";
		defaultFromto = "USD/" + homeCurrency;
		url = "http://www.bog.gov.gh/data/bankindrate.php";
		link = "http://www.bog.gov.gh/index.php";
		sdfIn = new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH); 
		// Semicolons carry the direction: "USD;GHS" means the rate is stored under USD/GHS, while
		// "GHS;XOF" means GHS/XOF; the key choice in getElementsMap depends on this layout.
		currencies= "USD;GHS/GBP;GHS/CHF;GHS/AUD;GHS/CAD;GHS/DKK;GHS/JPY;GHS/NZD;GHS/NOK;GHS/SEK;GHS/ZAR;GHS/EUR;GHS/GHS;XOF/GHS;GMD/GHS;MRO/GHS;NGN/GHS;SLL";
	        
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
		if ( tables.length > 1) {
			table = tables[1];
		}
		String trs[] = table.split("<tr");

		for (String tr : trs) {
			tr = tr.replace(homeCurrency, "");
			RateElement rateElement = getRateElement(tr, 2, -1, 3, -1, 4);
			
			// For USD, "USD;" occurs in currencies, giving the key "USD/GHS"; XOF is followed only
			// by "/", so its key is "GHS/XOF".
			if(rateElement!=null) {
				// pairs listed as "CUR;GHS" are keyed CUR/GHS, all others GHS/CUR
				map.put(currencies.contains(rateElement.currency+";") ? 
						rateElement.currency + "/" + homeCurrency : 
						homeCurrency + "/" + rateElement.currency, 
						rateElement);
			}
		}
		return map;
	}

	protected String getDatetime(String html) {
		String datetime = stripAllHtml(getSubstring(html, "<h4>", "</h4>"));
		if (datetime==null) {
			return "";
		}
		// The heading's first word is dropped, and the rest is parsed with sdfIn ("dd MMM, yyyy",
		// English).
		datetime = datetime.substring(datetime.indexOf(" ") + 1);
		return formatDatetime(datetime);
	}	
}
