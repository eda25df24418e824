/*
 * Fetches the daily list for today's date, reads rows from the text after the third table tag into
 * a map keyed like EUR/MKD, and takes the date after the marker час на. getUrl is overridden so
 * that the request carries today's date. No sdfIn is set here.
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.Source;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SourceMKD extends SourceHtml{

	public SourceMKD(){
		sourceKey="mkd";
		fullNameId = R.string.source_mkd_full;
		flagId = R.drawable.flag_mkd;
		continentId = R.string.continent_europe;
		homeCurrency = "MKD";
		origName = "Народна банка на Република Македонија";
		defaultFromto = "USD/"+homeCurrency;
		url = "http://www.nbrm.mk/klservicewebclient/KursnaLista.aspx?lang=MK&list=KL";
		link = "http://www.nbrm.mk/";

		currencies = "EUR/USD/GBP/CHF/SEK/NOK/JPY/DKK/CAD/AUD";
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
			
			// Fewer than four parts means the page has fewer than three table tags. In that case
			// an empty map is returned, not null, and the date is already set.
			if (rows.length < 4)
				return myMap;
			table = rows[3];
			
			rows = table.split("<tr");

			for (String row : rows) {
				// A value is given in all three positions, whereas the other sources pass -1 in
				// the middle one.
				rateElement = getRateElement(row, 5, 6, 7);
				if( rateElement != null)
					myMap.put( rateElement.currency + "/" + homeCurrency, rateElement);
			}
		}
		return myMap;
	}
	
	
	
	
	protected String getDatetime(String html){

		// Text after the marker up to the next space.
		String datetime = getSubstring(html, "час на ", " ");
		

		if (datetime == null){
			datetime = "";
		}else{
			datetime = formatDatetime(datetime);
		}
		return datetime;
	}
	
	
	
	/**
	 * Appends today's date as start and end of the requested period.
	 */
	@Override
	public String getUrl(){
		Date now = new Date();
		String nowString = Source.sdfOut.format(now);
		// The same string fills OD and DD, so the requested period is a single day.
		return url+"&OD="+nowString+"&DD="+nowString;
	}	
}
