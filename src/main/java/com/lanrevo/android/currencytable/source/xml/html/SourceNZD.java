/*
 * Scrapes NZD exchange rates from an HTML statistics table and stores each one with NZD first in
 * the key ("NZD/XXX"), matching the ALL_FROM_HOME pair type. getElementsMap reads the date from
 * the whole page. It then keeps only the text after the last left-aligned cell and picks value
 * cells by position, following the order of the currencies string.
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceNZD extends SourceHtml {
	
	public SourceNZD() {
		super();
		sourceKey = "nzd";
		fullNameId = R.string.source_nzd_full;
		flagId = R.drawable.flag_nzd;
		continentId = R.string.continent_oceania;
		homeCurrency = "NZD";
		pairsTyp = Source.PairsTyp.ALL_FROM_HOME;
		origName = "Reserve Bank of New Zealand";
		defaultFromto = homeCurrency+"/USD";
		url = "http://www.rbnz.govt.nz/statistics/exandint/b1/data.html";
		link = "http://www.rbnz.govt.nz/";
		sdfIn = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
		currencies = "USD/GBP/AUD/JPY/EUR";
	}

	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> elems = new HashMap<String, RateElement>();

		String html = readHtml(this.getUrl());
		
		if(html==null){
			elems=null;
		}else {
			datetime = getDatetime(html);
			String[] rates = html.split("<td align=\"left\">");
			// Only the text after the last '<td align="left">' is kept; if that marker is absent,
			// split returns the whole page as one element.
			html=rates[rates.length-1];
			rates = html.split("<td");
			// Each code takes 4 characters of currencies, counting its "/", so i steps by 4. The
			// cell index 4+i/2 reads every other cell: USD (i=0) reads cell 4, GBP (i=4) reads
			// cell 6, and EUR (i=16) reads cell 12.
			for (int i = 0; i < currencies.length(); i=i+4) {
				// The last code has no trailing "/", so it takes the remainder of the string.
				String currency= (i+4<currencies.length()?currencies.substring(i, i+3):currencies.substring(i));
				int idx=4+i/2;
				if(idx < rates.length){
					String val = rates[idx];
					val = stripAllHtml(val);
					// Cells that yield no text once their tags are stripped are skipped rather
					// than stored.
					if(val==null){
						continue;
					}
					val=val.trim();
					RateElement re = new RateElement(currency, "1", val);
					
					elems.put(homeCurrency+"/"+re.currency, re);
				}
			}
		}
        return elems;
	}
	
	
	protected String getDatetime(final String str) {
		// The date is the text between "Last updated " and the next tag, parsed with the English
		// "dd MMMM yyyy" pattern.
		String datetime = getSubstring(str, "Last updated ", "<");
		
		if(datetime==null){
			return "";
		}
		
		datetime = formatDatetime(datetime);
        return datetime;
	}
}
