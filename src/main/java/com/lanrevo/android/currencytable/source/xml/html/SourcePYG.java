/*
 * Scrapes rates against PYG from the bank's home page. Only the section between the "En Guaraníes"
 * heading and the "Referencial Fluctuante" heading is used. mapChange translates the Spanish
 * currency names shown on the page into ISO codes. getElementsMap reads the date from that
 * section, then parses each row of the section's first table into a RateElement keyed "XXX/PYG".
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourcePYG extends SourceHtml {
	
	public SourcePYG() {
		super();
		sourceKey="pyg";
		fullNameId=R.string.source_pyg_full;
		flagId=R.drawable.flag_pyg;
		continentId=R.string.continent_america;
		homeCurrency="PYG";
		origName="Banco Central del Paraguay";
		defaultFromto="USD"+"/"+homeCurrency;
		url="http://www.bcp.gov.py/";
		link="http://www.bcp.gov.py/";
		sdfIn=new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		// Keys must match the names on the page exactly, including upper case and the missing
		// accents.
		mapChange = new HashMap<String, String>();
		mapChange.put("DOLAR AMERICANO","USD");
		mapChange.put("YEN JAPONES","JPY");
		mapChange.put("LIBRA ESTERLINA","GBP");
		mapChange.put("REAL","BRL");
		mapChange.put("PESO ARGENTINO","ARS");
		mapChange.put("DOLAR CANADIENSE","CAD");
		mapChange.put("RAND SUDAFRICANO","ZAR");
		mapChange.put("PESO CHILENO","CLP");
		mapChange.put("EURO","EUR");
		mapChange.put("PESO URUGUAYO","UYU");
		mapChange.put("YUAN CHINO","CNY");
	    currencies = "USD/JPY/GBP/BRL/ARS/CAD/ZAR/CLP/EUR/UYU/CNY";
	}

	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> elems = new HashMap<String, RateElement>();
		String html = readHtml(this.getUrl());
		// Cutting out this section up front keeps tables from other parts of the page out of the
		// parse; html is checked for null only after the cut.
		html = getSubstring(html, "<b>En Guaran&iacute;es", "<b>Referencial Fluctuante</b>");
		if(html==null){
			elems=null;
		}else{
			datetime = getDatetime(html);
			String tblPyg = "";
			String[] tables = html.split("<table");
			// tables[0] is the text before the first table, so tables[1] is the first table. With
			// no table, tblPyg stays "" and splitting it yields a single empty row.
			if(tables.length>1){
				tblPyg = tables[1];
			}
			String[] trs = tblPyg.split("<tr");		
			for (String re : trs) {
				// The currency is taken from cell 1 and the rate from cell 3; rows that do not
				// parse are skipped.
				RateElement rateElement=getRateElement(re, 1, -1, 3);
				if(rateElement!=null){
					elems.put(rateElement.currency+"/"+homeCurrency, rateElement);
				}
			}
		}
        return elems;
	}
	
	
	protected String getDatetime(final String str) {
		// The date follows " al</b><br>" and ends at "</strong>"; tags are stripped before it is
		// parsed as dd/MM/yyyy.
		String datetime = getSubstring(str, " al</b><br>", "</strong>");
		datetime = stripAllHtml(datetime);
		if(datetime==null){
			return "";
		}
		datetime=formatDatetime(datetime);
        return datetime;
	}
}
