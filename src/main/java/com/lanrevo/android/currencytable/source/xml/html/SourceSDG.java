/*
 * Scrapes rates against SDG from a printable currency-archive page. The rates sit in the page's
 * first table, with English currency names. mapChange turns those names into ISO codes.
 * getElementsMap reads the date from the whole page, then parses each row of that table into a
 * RateElement keyed "XXX/SDG".
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceSDG extends SourceHtml {
	
	public SourceSDG() {
		super();
		sourceKey="sdg";
		fullNameId=R.string.source_sdg_full;
		flagId=R.drawable.flag_sdg;
		continentId=R.string.continent_africa;		
		homeCurrency="SDG";
		origName="بنك السودان المركزي";
		// Only one rate per currency is read from this source.
		hasBuySell=false;
		defaultFromto="USD"+"/"+homeCurrency;
		url="http://www.cbos.gov.sd/en/print/currency_archive";
		link="http://www.cbos.gov.sd/";
		sdfIn=new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
		// Keys must match the page text exactly, including its spelling, as in "Norwagian Kroner"
		// and "Riyal Qatar".
		mapChange = new HashMap<String, String>();
		mapChange.put("Japanese Yen","JPY");         
		mapChange.put("Sterling Pound",	"GBP");
		mapChange.put("Swiss Franc",	"CHF");
		mapChange.put("Canadian Dollar","CAD");
		mapChange.put("Swedish Kronor",	"SEK");
		mapChange.put("Norwagian Kroner","NOK");
		mapChange.put("Danish Krone",	"DKK");
		mapChange.put("Kuwait Dinar",	"KWD");
		mapChange.put("Saudi Riyal",	"SAR");
		mapChange.put("U.A.E Dirham",	"AED");
		mapChange.put("Riyal Qatar",	"QAR");
		mapChange.put("Bahrain Dinar",	"BHD");
		mapChange.put("Omani Riyal",	"OMR");
		mapChange.put("Egypt",			"EGP");
		mapChange.put("Euro",			"EUR");
	    currencies = "USD/JPY/GBP/CHF/CAD/SEK/NOK/DKK/KWD/SAR/AED/QAR/BHD/OMR/EGP/EUR";
	}

	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> elems = new HashMap<String, RateElement>();
		String html = readHtml(this.getUrl());
		if(html==null){
			elems=null;
		}else{
			datetime = getDatetime(html);
			String tblPyg = "";
			String[] tables = html.split("<table");
			// tables[0] holds the text before the first table, so tables[1] is the first table;
			// with no table, the loop gets a single empty row.
			if(tables.length>1){
				tblPyg = tables[1];
			}
			String[] trs = tblPyg.split("<tr");		
			for (String re : trs) {
				// The currency comes from cell 1 and the rate from cell 4; rows that do not parse
				// return null and are skipped.
				RateElement rateElement=getRateElement(re, 1, -1, 4);
				if(rateElement!=null){
					elems.put(rateElement.currency+"/"+homeCurrency, rateElement);
				}
			}
		}
        return elems;
	}
	
	
	protected String getDatetime(final String str) {
		// The date is the text between ">Currency of " and the next tag, parsed with the
		// "dd-MM-yyyy" pattern.
		String datetime = getSubstring(str, ">Currency of ", "<");
		
		if(datetime==null){
			return "";
		}
		datetime=formatDatetime(datetime);
        return datetime;
	}
}
