/*
 * Scrapes the Magyar Nemzeti Bank rates page into rates keyed "CUR/HUF". getElementsMap sets
 * datetime from a span found by its full id, then reads the rows of the ninth table on the page.
 * Each row carries two currencies side by side, and whatever getRateElement returns for each half
 * is stored.
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * http://www.mnb.hu/arfolyamok
 *
 */
public class SourceHUF extends SourceHtml {
	
	public SourceHUF() {
		sourceKey = "huf";
		fullNameId = R.string.source_huf_full;
		flagId = R.drawable.flag_huf;
		continentId = R.string.continent_europe;
		
		homeCurrency = "HUF";
		origName = "Magyar Nemzeti Bank";
		defaultFromto = "USD/" + homeCurrency; 
		url = "http://www.mnb.hu/arfolyamok";
		link = "http://www.mnb.hu/";
		// The Hungarian locale with the full month name matches the page's "yyyy. MMMM dd." date
		// form.
		sdfIn = new SimpleDateFormat("yyyy. MMMM dd.", new Locale("hu")); 
        currencies= "AUD/LTL/BGN/LVL/BRL/MXN/CAD/MYR/CHF/NOK/CNY/NZD/CZK/PHP/DKK/PLN/EUR/RON/"+
        		"GBP/RSD/HKD/RUB/HRK/SEK/IDR/SGD/ILS/THB/INR/TRY/ISK/UAH/JPY/USD/KRW/ZAR";
        
        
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
		// split leaves the text before the first table at index 0, so index 9 is the ninth table;
		// with fewer tables the map comes back empty.
		if ( tables.length > 9) {
			table = tables[9];
		}
		String trs[] = table.split("<tr");
		
		// each row holds two currencies side by side
		for (String tr : trs) {	
			tr = tr.trim();
			// The left currency is read at positions 1, 3 and 4 and the right one at 6, 8 and 9; a
			// half that yields null is skipped without affecting the other.
			RateElement rateElement = getRateElement(tr, 1, 3, 4);
			if(rateElement!=null) {
				map.put(rateElement.currency + "/" + homeCurrency, rateElement);
				
			}
			rateElement = getRateElement(tr, 6, 8, 9);
			if(rateElement!=null) {
				map.put(rateElement.currency + "/" + homeCurrency, rateElement);
			}
			
			
		
		
		}
		return map;
	}

	protected String getDatetime(String html) {
		// The span id must match the page exactly; if the span is not found the result is null and
		// the datetime is empty.
		String datetime = getSubstring(html, "<span id=\"ctl00_WebPartManager1_MNBExchangeRates1427037269_ctl00_DailyRates_lbDatum\">", "<");
		if (datetime==null) {
			return "";
		}
		return formatDatetime(datetime);
	}	
}
