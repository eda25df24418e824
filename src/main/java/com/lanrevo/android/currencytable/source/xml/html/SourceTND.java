/*
 * Reads a single rates page quoted against TND and takes rows from its first table. Every row
 * without the ">date<" header marker goes to getRateElement with cells 4, 5 and 6. The date is
 * read from the first cell of the first row that yields an element. The method returns null only
 * when the page cannot be read.
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceTND extends SourceHtml {
	
	public SourceTND(){
		sourceKey 		= "tnd";		
		fullNameId 		= R.string.source_tnd_full;	
		flagId 			= R.drawable.flag_tnd;
		continentId		= R.string.continent_africa;
		homeCurrency 	= "TND";		
		origName 		= "البنك المركزي التونسي";
		hasBuySell 		= false;
		defaultFromto 	= "USD" +"/" + homeCurrency;
		url 			= "http://www.bct.gov.tn/bct/siteprod/english/actualites/cours_xls.jsp";
		link			= "http://www.bct.gov.tn/";		
		sdfIn 			= new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
	    currencies		= "DZD/SAR/CAD/DKK/USD/GBP/JPY/MAD/NOK/SEK/CHF/"+
	    				"KWD/AED/EUR/LYD/MRO/BHD/QAR";
	}	
	
	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> map = new HashMap<String, RateElement>();	
		String s = readHtml(getUrl());
		if(s == null)
			map = null;
		else {
			String[] arrTable = s.split("<table");
			String t = "";
			// Index 1 of the split is the first table. Without one, t stays empty and the map
			// comes back empty rather than null.
			if(arrTable.length>1){
				t = arrTable[1];
			}
			String[] arrTr = t.split("<tr");
			for(String tr: arrTr){	
				if(!tr.contains(">date<")){ 
					RateElement e = getRateElement(tr, 4, 5, 6);
					if(e != null){
						// The date is taken from the first parsed row only.
						if(map.isEmpty())
							datetime = getDatetime(tr);
						map.put(e.currency+"/"+homeCurrency, e);							
					}
					
				}
			}			
		}
		return map;
	}
	/**
	 * @param s - table row
	 * @return formatted date, or empty string
	 */
	protected String getDatetime(String s){
		// Splitting the row on "<td" leaves the text before the first cell at index 0, so index 1
		// is the first cell. Its text is parsed with the "dd MMM yyyy" pattern.
		String[] arrTd = s.split("<td");
		if(arrTd.length  > 1){
			s = stripAllHtml(arrTd[1]);
		} else
			s = "";
		if(s==null)
			s = "";
		else{
			s = formatDatetime(s);
		}
		return s;		
    }

}
