/*
 * Reads UYU rates from the block that starts at the "Cotizaciones" div and ends at the first
 * "</table>" after it. The date follows the text "Cierre del ". Each row goes to getRateElement
 * with cells 2 and 3, and mapChange turns labels such as "Peso" or "Real" into codes. If the block
 * is not found, the method returns null.
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceUYU extends SourceHtml {

	public SourceUYU(){
		sourceKey 		= "uyu";
		fullNameId 		= R.string.source_uyu_full;	
		flagId 			= R.drawable.flag_uyu;
		continentId		= R.string.continent_america;
		homeCurrency 	= "UYU";		
		origName 		= "Banco Central del Uruguay";
		defaultFromto 	= "USD" + "/" + homeCurrency;
		url				= "http://www.bcu.gub.uy/Paginas/Default.aspx"; 
		link			= "http://www.bcu.gub.uy/";
		sdfIn 			= new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		mapChange 		= new HashMap<String, String>();
		mapChange.put("US$ Bill","USD");
		mapChange.put("Real","BRL");
		mapChange.put("Peso","ARS");
		mapChange.put("Euro","EUR");
		currencies 		= "USD/BRL/ARS/EUR";
	}
	
	
	
	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> map = new HashMap<String, RateElement>();	
		String s = readHtml(getUrl());
		s = getSubstring(s, "<div class=\"Cotizaciones\">", "</table>");
		if(s == null)
			map = null;
		else {
			datetime = getDatetime(s);
			// The block ends at the first "</table>", so index 1 is the part of the first table
			// inside the div.
			String[] arrTable = s.split("<table");
			String t = "";
			if(arrTable.length>1){
				t = arrTable[1];
			}
			String[] arrTr = t.split("<tr");
			for(String tr: arrTr){				
				RateElement e = getRateElement(tr, 2, -1, 3);
				if(e != null)
					map.put(e.currency+"/"+homeCurrency, e);							
			}
		}
		return map;
	}
	
	/**
	 * @param s - substring
	 * @return formatted date, or empty string
	 */
	protected String getDatetime(String s){
		// The date runs from "Cierre del " to the next "<" and is parsed with the dd/MM/yyyy
		// pattern.
		s = stripAllHtml(getSubstring(s, "Cierre del ", "<"));
		if(s==null)
			s = "";
		else{
			s = formatDatetime(s);
		}
		return s;		
    }

}
