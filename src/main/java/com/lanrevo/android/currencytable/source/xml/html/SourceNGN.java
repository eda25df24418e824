/*
 * Reads the rates-by-currency page into a map keyed like USD/NGN. Both the date and the table
 * start at the first bold tag: the date is its text up to the next tag, and the rows are
 * everything from there to the next bold tag. mapChange pairs the page's currency names with the
 * codes in currencies.
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceNGN extends SourceHtml{

	public SourceNGN(){
		sourceKey="ngn";
		fullNameId = R.string.source_ngn_full;
		flagId = R.drawable.flag_ngn;
		continentId = R.string.continent_africa;
		homeCurrency = "NGN";
		origName = "Central Bank of Nigeria";
		defaultFromto = "USD/"+homeCurrency;
		url = "http://www.cenbank.org/rates/ExchRateByCurrency.asp";
		link = "http://www.cenbank.org/";
		// sdfIn puts the month before the day.
		sdfIn = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
		mapChange = new HashMap<String, String>();
		mapChange.put("SWISS FRANC", "CHF");
		mapChange.put("YUAN/RENMINBI", "CNY");
		mapChange.put("DANISH KRONA", "DKK");
		mapChange.put("EURO", "EUR");
		mapChange.put("POUNDS STERLING", "GBP");
		mapChange.put("YEN", "JPY");
		mapChange.put("RIYAL", "SAR");
		mapChange.put("US DOLLAR", "USD");
		mapChange.put("SDR", "XDR");
		mapChange.put("CFA", "XOF");

		currencies = "CHF/CNY/DKK/EUR/GBP/JPY/SAR/USD/XDR/XOF";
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
			// Text between the first and second <b> tags, beginning with the same bold date text
			// that getDatetime reads.
			table =  getSubstring(html, "<b>", "<b>");
			// Prefixing <tr><td> turns the text before the first row tag into a row of its own. If
			// getSubstring gives null, Java concatenation yields the text null and the split still
			// runs.
			rows = ("<tr><td>"+table).split("<tr");
			
			for (String row : rows) {
				rateElement = getRateElement(row, 2, -1, 4);
				if( rateElement != null)
					myMap.put( rateElement.currency + "/" + homeCurrency, rateElement);
			}
		}
		return myMap;
	}
	
	
	
	
	protected String getDatetime(String html){

		// Getting last date from the first bold text
		String datetime = getSubstring(html, "<b>", "<");
		

		if (datetime == null){
			datetime = "";
		}else{
			datetime = formatDatetime(datetime);
		}
		return datetime;
	}
}
