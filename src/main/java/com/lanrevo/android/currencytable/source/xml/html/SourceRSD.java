/*
 * Scrapes the middle rates against RSD from an HTML rate list. getElementsMap lowercases the
 * table, row and cell tags so that the later splits match tags written in either case. It reads
 * the date from a known span element, then parses each row of the page's second table into a
 * RateElement keyed "XXX/RSD".
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceRSD extends SourceHtml {
	
	public SourceRSD() {
		super();
		sourceKey="rsd";
		fullNameId=R.string.source_rsd_full;
		flagId=R.drawable.flag_rsd;
		continentId=R.string.continent_europe;		
		homeCurrency="RSD";
		origName="Народна банка Србије";
		defaultFromto="USD"+"/"+homeCurrency;
		url="http://www.nbs.rs/kursnaListaModul/srednjiKurs.faces";
		link="http://www.nbs.rs/";
		sdfIn=new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
	    currencies = "EUR/AUD/CAD/HRK/CZK/DKK/HUF/JPY/KWD/NOK/RUB/SEK/CHF/GBP/USD/BAM/PLN";
	}
	
	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> elems = new HashMap<String, RateElement>();

		String html = readHtml(this.getUrl());
		
		if(html==null){
			elems=null;
		}else {
			// Only the opening tag names are lowercased; the splits below and any row parsing that
			// looks for lowercase tags rely on this step.
			html = html.replace("<TABLE", "<table").
					replace("<TR", "<tr").
					replace("<TD", "<td");
			datetime = getDatetime(html);
			String[] tables = html.split("<table");
			
			// Rates are in the second table (index 0 is the text before the first table), so the
			// page must have at least two tables for any rates to be read.
			String[] tables2 = tables.length > 2 ? tables[2].split("<tr") : new String[0];
			for (String elemResult : tables2) {
				// Cells 3, 4 and 5 of each row are read; rows that yield no element, such as the
				// header row, are skipped.
				RateElement re = getRateElement(elemResult, 3,4,5);
				if(re==null){
					continue;
				}
				
				elems.put(re.currency+"/"+homeCurrency, re);
			}
		}
        return elems;
	}
	
	
	protected String getDatetime(final String str) {
		// The date is the whole content of the span with id "index:id31", parsed as dd/MM/yyyy; if
		// that span is missing, the date is "".
		String datetime = getSubstring(str, "<span id=\"index:id31\">", "</span>");
		if(datetime==null){
			return "";
		}
		datetime=formatDatetime(datetime);
        return datetime;
	}
}
