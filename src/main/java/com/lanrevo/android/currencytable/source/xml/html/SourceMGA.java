package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceMGA extends SourceHtml{

	public SourceMGA(){
		sourceKey="mga";
		fullNameId = R.string.source_mga_full;
		flagId = R.drawable.flag_mga;
		continentId = R.string.continent_africa;
		homeCurrency = "MGA";
		origName = "Banky Foiben'i Madagasikara";
		defaultFromto = "USD/"+homeCurrency;
		url = "http://www.banque-centrale.mg/index.php?id=m5_1_6";
		link = "http://www.banque-centrale.mg/";
		sdfIn = new SimpleDateFormat("dd/MM/yy", Locale.FRENCH);

		currencies = "EUR/USD/GBP/CHF/JPY/CAD/DKK/NOK/SEK/DJF/XDR/MUR/ZAR/AUD/HKD/SGD/NZD/INR";
	}


	@Override
	public Map<String, RateElement> getElementsMap() {
		String html, table;
		RateElement rateElement;
		String[] rows;
		Map<String, RateElement> myMap = new HashMap<String, RateElement>();
		
		html = readHtml(getUrl());

		// Taken from the whole page, before it is cut down below.
		datetime = getDatetime(html);

		// Keeps only the text between "Nombre USD" and "&copy;". A failed read or a missing marker
		// gives null here, and then a null map.
		html = getSubstring(html, "Nombre USD", "&copy;");
		if (html == null){
			myMap = null; // Cannot read stream !
		} else {
		
			rows = html.split("<table");
			
			// Part 1 follows the first table tag inside the cut text; without one, no rows are
			// read and the map stays empty.
			table = (rows.length > 1) ? rows[1] : "";
			
			rows = table.split("<tr");

			for (String row : rows) {
				rateElement = getRateElement(row, 1, -1, 2);
				if( rateElement != null){
					// Spaces inside the rate are removed, so 3 250 becomes 3250.
					rateElement.rate = rateElement.rate.replace(" ", "");
					myMap.put( rateElement.currency + "/" + homeCurrency, rateElement);
				}
			}
		}
		return myMap;
	}
	
	
	
	
	protected String getDatetime(String html){

		// The date is the single word after Date du, ending at the next space.
		String datetime = getSubstring(html, "Date du ", " ");
		
		
		if (datetime == null){
			datetime = "";
		}else{
			datetime = formatDatetime(datetime);
		}
		return datetime;
	}
}
