/*
 * Scrapes fixed buy and sell rates against OMR from an HTML table. The rows are cut out between
 * the "UNIT OF FOREIGN CURRENCY:" heading and the footer row. getElementsMap reads the date from
 * the whole page before narrowing it. It then parses each row into a RateElement carrying both
 * rates, trims trailing zeros from both, and keys it "XXX/OMR".
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceOMR extends SourceHtml {
	
	public SourceOMR() {
		super();
		sourceKey="omr";
		fullNameId=R.string.source_omr_full;
		flagId=R.drawable.flag_omr;
		continentId=R.string.continent_asia;		
		homeCurrency="OMR";
		origName="البنك المركزي العماني";
		// Marks that elements from this source carry a sell rate as well as a rate.
		hasBuySell=true;
		defaultFromto="USD/"+homeCurrency;
		url="http://www.cbo-oman.org/fixrates.html";
		link="http://www.cbo-oman.org/";
		sdfIn=new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
	    currencies = "AED/AUD/BHD/CAD/CHF/CNY/CZK/DKK/EGP/ETB/EUR/GBP/HKD/INR/IRR/JOD/JPY/KES/KRW/KWD/LBP/LKR/MAD/MYR/NOK/NZD/PHP/PKR/QAR/SAR/SEK/SGD/SYP/THB/TND/TWD/TZS/USD/XAG/XAU/XDR/XPT/YER/ZAR";
	}

	
	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> elems = new HashMap<String, RateElement>();

		String html = readHtml(this.getUrl());
		
		if(html==null){
			elems=null;
		}else {
			datetime = getDatetime(html);
			// If either marker is missing, the table is treated as unreadable and the method
			// returns null, the same as when the page cannot be read.
			html = getSubstring(html, "UNIT OF FOREIGN CURRENCY:", "<TR CLASS=Footer3>");
			if(html==null){
				elems=null;	
			} else {
				String[] rows = html.split("<TR");
				for (String row : rows) {
					// The numeric arguments pick the cells that getRateElementFromTr reads within
					// the row; rows that yield no element come back null and are skipped.
					RateElement re = getRateElementFromTr(row, "TR", "TD", 1, -1, 3, -1, 4);
					if(re!=null){
						// drop trailing zeros
						while(re.rate.endsWith("0")){
							re.rate = re.rate.substring(0, re.rate.length()-1);
						}
						// Both rate strings are trimmed the same way; for example, "0.3850"
						// becomes "0.385".
						while(re.rateSell.endsWith("0")){
							re.rateSell = re.rateSell.substring(0, re.rateSell.length()-1);
						}
						elems.put(re.currency+"/"+homeCurrency, re);
					}
				}
			}
		}
        return elems;
	}
	
	
	protected String getDatetime(final String str) {
		// The date is found in two steps: first the text between " As on :" and the end of that
		// row, then the part between " - " and the next space, parsed as dd/MM/yyyy.
		String datetime = getSubstring(str, " As on :", "</TR>");
		
		if(datetime==null){
			return "";
		}
		datetime = getSubstring(datetime, " - ", " ");
		if(datetime==null){
			return "";
		}
		datetime=formatDatetime(datetime);
        return datetime;
	}
}
