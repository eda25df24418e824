/*
 * Reads the Sri Lankan indicative rates page, where currencies are listed by country label;
 * mapChange pairs each label with the three-letter code listed in currencies. getElementsMap first
 * cuts the page at a heading phrase and takes the date from what remains. It then reads the first
 * table's rows into a map keyed like USD/LKR, keeping the first element seen for each pair.
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.util.HashMap;
import java.util.Map;

public class SourceLKR extends SourceHtml{

	public SourceLKR(){
		sourceKey="lkr";
		fullNameId = R.string.source_lkr_full;
		flagId = R.drawable.flag_lkr;
		continentId = R.string.continent_asia;
		homeCurrency = "LKR";
		origName = "Central Bank of Sri Lanka";
		defaultFromto = "USD/"+homeCurrency;
		url = "http://www.cbsl.gov.lk/htm/english/_cei/er/e_1.asp";
		link = "http://www.cbsl.gov.lk/";
		// Keys must match the country text exactly as written, including spellings such as U A E
		// and Maldive Island.
		mapChange = new HashMap<String, String>();
		mapChange.put("Australia", "AUD");
		mapChange.put("Bahrain", "BHD");
		mapChange.put("Bangladesh", "BDT");
		mapChange.put("Brazil", "BRL");
		mapChange.put("Brunei", "BND");
		mapChange.put("Canada", "CAD");
		mapChange.put("China", "CNY");
		mapChange.put("Czech Republic", "CZK");
		mapChange.put("Denmark", "DKK");
		mapChange.put("Egypt", "EGP");
		mapChange.put("EU", "EUR");
		mapChange.put("Ghana", "GHS");
		mapChange.put("Hong Kong", "HKD");
		mapChange.put("Hungary", "HUF");
		mapChange.put("India", "INR");
		mapChange.put("Indonesia", "IDR");
		mapChange.put("Iran", "IRR");
		mapChange.put("Japan", "JPY");
		mapChange.put("Jordan", "JOD");
		mapChange.put("Kenya", "KES");
		mapChange.put("Korean", "KRW");
		mapChange.put("Kuwait", "KWD");
		mapChange.put("Macau", "MOP");
		mapChange.put("Malaysia", "MYR");
		mapChange.put("Maldive Island", "MVR");
		mapChange.put("Mauritius", "MRO");
		mapChange.put("Myanmar", "MMK");
		mapChange.put("Nepal", "NPR");
		mapChange.put("New Zealand", "NZD");
		mapChange.put("Nigeria", "NGN");
		mapChange.put("Norway", "NOK");
		mapChange.put("Oman", "OMR");
		mapChange.put("Pakistan", "PKR");
		mapChange.put("Papua New Guinea", "PGK");
		mapChange.put("Philippines", "PHP");
		mapChange.put("Poland", "PLN");
		mapChange.put("Qatar", "QAR");
		mapChange.put("Romania", "RON");
		mapChange.put("Russia", "RUB");
		mapChange.put("Saudi Arabia", "SAR");
		mapChange.put("Seychelles", "SCR");
		mapChange.put("Singapore", "SGD");
		mapChange.put("Solomon Island", "SBD");
		mapChange.put("South Africa", "ZAR");
		mapChange.put("Sweden", "SEK");
		mapChange.put("Switzerland", "CHF");
		mapChange.put("Taiwan", "TWD");
		mapChange.put("Thailand", "THB");
		mapChange.put("U A E", "AED");
		mapChange.put("UK", "GBP");
		mapChange.put("USA", "USD");
		mapChange.put("Vietnam", "VND");
		mapChange.put("Zambia", "ZMW");
		mapChange.put("Zimbabwe", "ZWL");

		
		// Holds the same 54 codes as the values of mapChange, in alphabetical order.
		currencies = "AED/AUD/BDT/BHD/BND/BRL/CAD/CHF/CNY/CZK/DKK/EGP/EUR/GBP/GHS/HKD/HUF/IDR/INR/IRR/JOD/JPY/KES/KRW/KWD/MMK/MOP/MRO/MVR/MYR/NGN/NOK/NPR/NZD/OMR/PGK/PHP/PKR/PLN/QAR/RON/RUB/SAR/SBD/SCR/SEK/SGD/THB/TWD/USD/VND/ZAR/ZMW/ZWL";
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
			// Starts the text one character into the heading phrase, so the date search and the
			// table split see only what follows it. If the phrase is missing, indexOf gives -1,
			// the +1 makes it 0 and the whole page is kept.
			html = html.substring(html.indexOf(" approximate Indicative Exchange Rates") + 1);
			datetime = getDatetime(html);
			
			rows = html.split("<table");
			
			if (rows.length > 1){
				table = rows[1];
			}else{
				table = "";
			}
			
			rows = table.split("<tr");

			for (String row : rows) {
								
				rateElement = getRateElement(row, 1, -1, 3);
				
				if( rateElement != null){
					// MRO alone gets a nominal of 10; every other element keeps what
					// getRateElement gave it.
					if("MRO".equals(rateElement.currency)){
						rateElement.nominal = "10";
					}

					String fromto = rateElement.currency + "/" + homeCurrency;
					
					// A pair already in the map is not replaced, so when the table lists a
					// currency twice the first row wins.
					if( rateElement != null && myMap.get(fromto) == null)
						myMap.put( fromto, rateElement);
				}
			}
		}
		return myMap;
	}
	
	
	
	
	protected String getDatetime(String html){

		// The date is the cell after the bold heading cell, up to that cell's closing tag; inner
		// tags are stripped and the text is trimmed before formatting.
		String datetime = getSubstring(html, "Daily Indicative Rates of World Currencies</strong></td>", "</td>");
		

		if (datetime == null){
			datetime = "";
		}else{
			datetime = stripAllHtml(datetime);
			datetime = formatDatetime(datetime.trim());
		}
		return datetime;
	}
}
