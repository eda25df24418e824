/*
 * Fetches a single USD rate against TWD. It isolates the table after the "NTD/USD" header cell and
 * takes its first data row. In that row, the date is the first cell and the rate is the second.
 * Any missing piece makes the method return null rather than an empty map.
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceTWD extends SourceHtml{

	public SourceTWD(){
		sourceKey 		= "twd";		
		fullNameId 		= R.string.source_twd_full;	
		flagId 			= R.drawable.flag_twd;
		continentId		= R.string.continent_asia;
		homeCurrency 	= "TWD";		
		origName 		= "中央銀行";
		defaultFromto 	= "USD" +"/" + homeCurrency;
		url				= "http://www.cbc.gov.tw/lp.asp?CtNode=645&CtUnit=308&BaseDSD=32";
		link			= "http://www.cbc.gov.tw/";		
		sdfIn 			= new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		mapChange 		= new HashMap<String, String>();
		currencies 		= "USD";
	}	
	
	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> map = new HashMap<String, RateElement>();	
		String s = readHtml(getUrl());
		if(s == null)
			map = null;
		else {
			s = getSubstring(s, "<th scope=\"col\">NTD/USD</th>", "</table>");
			if(s == null)
				map = null;
			else {
				String[] arrTr = s.split("<tr");
				String tr = "";
				if(arrTr.length>1){
					tr = arrTr[1];
				}
				// The split matches only the upper-case "<TD>" tag. Index 0 is the text before the
				// first cell, so a row needs at least three pieces to hold both date and rate.
				String[] arrTd = tr.split("<TD>");
				if(arrTd.length < 3)
					map = null;
				else {
					datetime = formatDatetime(stripAllHtml(arrTd[1]));
					String rate = stripAllHtml(arrTd[2]);
					RateElement e = new RateElement("USD", "1", rate);
					// The key is defaultFromto, which is "USD/TZS"-style "USD/TWD", so it matches
					// the keys other sources build from currency and homeCurrency.
					map.put(defaultFromto, e);
				}
			}
			
		}
		
		return map;
	}
	
	
	
	
	
}
