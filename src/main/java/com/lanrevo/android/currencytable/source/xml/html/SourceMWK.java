/*
 * Reads the detailed rates page into a map keyed like USD/MWK, using the rows of the text after
 * the third table tag, and takes the date from the element labelled lblDatePosted.
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceMWK extends SourceHtml{

	public SourceMWK(){
		sourceKey="mwk";
		fullNameId = R.string.source_mwk_full;
		flagId = R.drawable.flag_mwk;
		continentId = R.string.continent_africa;
		homeCurrency = "MWK";
		origName = "Reserve Bank of Malawi";
		defaultFromto = "USD/"+homeCurrency;
		url = "http://www.rbm.mw/xrates_detailed.aspx";
		link = "http://www.rbm.mw/";
		sdfIn = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);

		currencies = "AED/AUD/BWP/CAD/CHF/CNY/DKK/EUR/GBP/HKD/IDR/INR/JPY/KES/KPW/KRW/MYR/MZN/NOK/NZD/PKR/SAR/SGD/THB/TZS/USD/XDR/ZAR/ZMW";
	}


	@Override
	public Map<String, RateElement> getElementsMap() {
		String html, table;
		RateElement rateElement;
		String[] rows;
		Map<String, RateElement> myMap = new HashMap<String, RateElement>();
		
		html = readHtml(getUrl());
		if (html == null){
			myMap = null; // Cannot read stream !
		} else {
			datetime = getDatetime(html);
			
			rows = html.split("<table");
			
			// Part 3 follows the third table tag. A page with fewer tags gives an empty table and
			// an empty map, while a failed read gives null.
			table = (rows.length > 3) ? rows[3] : "";
			
			rows = table.split("<tr");

			for (String row : rows) {
				rateElement = getRateElement(row, 1, -1, 2);
				if( rateElement != null)
					myMap.put( rateElement.currency + "/" + homeCurrency, rateElement);
			}
		}
		return myMap;
	}
	
	
	
	
	protected String getDatetime(String html){
				
		// The date text sits right after the lblDatePosted element's opening tag and ends at the
		// next tag. sdfIn expects day, short English month and year joined by hyphens.
		String datetime = getSubstring(html, "lblDatePosted\">", "<");
		
		if (datetime == null){
			datetime = "";
		}else{
			datetime = formatDatetime(datetime);
		}
		return datetime;
	}
}
