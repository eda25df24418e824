/*
 * Downloads the Lao rates page, takes the date from the text after >Date, and reads rows from the
 * first table into a map keyed like USD/LAK, with hasBuySell set. mapChange pairs SDR with XDR,
 * the code listed in currencies.
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceLAK extends SourceHtml{

	public SourceLAK(){
		sourceKey="lak";
		fullNameId = R.string.source_lak_full;
		flagId = R.drawable.flag_lak;
		continentId = R.string.continent_asia;
		homeCurrency = "LAK";
		origName = "Bank of Lao P.D.R";
		defaultFromto = "USD/"+homeCurrency;
		hasBuySell = true;
		url = "http://www.bol.gov.la/upload_reference/opd/exchange_opdalleng.php";
		link = "http://www.bol.gov.la/";
		mapChange = new HashMap<String, String>();
		mapChange.put("SDR", "XDR");
		// sdfIn expects two spaces between day and month.
		sdfIn = new SimpleDateFormat("dd  MMM yyyy", Locale.ENGLISH);

		currencies = "USD/EUR/JPY/GBP/CHF/AUD/NZD/CAD/BND/CNY/DKK/HKD/KRW/MYR/NOK/PHP/SEK/SGD/THB/TWD/XDR";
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
			// Without any table tag the method returns null rather than an empty map, although
			// datetime has already been set.
			if (rows.length < 2){
				myMap = null;
			}else{
				table = rows[1];
				
				rows = table.split("<tr");
				for (String row : rows) {
					row = row.replaceAll(",", ""); //remove thousands separators: 1,143.83 => 1143.83
					// Five positions are passed here, two more than in the other sources' calls.
					rateElement = getRateElement(row, 4, -1, 5, -1, 6);
					
					if( rateElement != null)
						myMap.put( rateElement.currency + "/" + homeCurrency, rateElement);
				}
			}
		}
		return myMap;
	}
	
	
	
	
	protected String getDatetime(String html){


		// The date is the text after >Date up to the next tag; without it datetime is empty.
		String datetime = getSubstring(html, ">Date ", "<");
		

		if (datetime == null){
			datetime = "";
		}else{
			datetime = formatDatetime(datetime);
		}
		return datetime;
	}
}
