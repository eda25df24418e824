/*
 * Downloads the rates page, reads currency rows from the text after the first table tag into a map
 * keyed like USD/KRW, and sets the inherited datetime from the text after the second table tag.
 * The constructor sets the inherited settings. getElementsMap fetches through getUrl and readHtml,
 * builds elements with getRateElement and calls getDatetime along the way.
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class SourceKRW extends SourceHtml{

	/**
	 * Seoul clock, used only when the page gives no usable date and one has to be derived.
	 */
	private static TimeZone tz = TimeZone.getTimeZone("Asia/Seoul");
	
	public SourceKRW(){
		sourceKey="krw";
		fullNameId = R.string.source_krw_full;
		flagId = R.drawable.flag_krw;
		continentId = R.string.continent_asia;
		homeCurrency = "KRW";
		origName = "서울외국환중개";
		defaultFromto = "USD/"+homeCurrency;
		url =  "http://datamall.koscom.co.kr/servlet/cyberir/CyberIrExchange?screenId=301009&simplecode=005880&lang=eng";
		link = "http://www.smbs.biz/";
		sdfIn = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH);

		currencies = "USD/JPY/EUR/THB/SGD/SEK/SAR/NZD/NOK/MYR/KWD/IDR/HKD/GBP/DKK/CNY/CHF/CAD/BHD/AUD";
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

			rows = html.split("<table");
			
			// Part 1 is the text after the first table tag and holds the rates; part 2, after the
			// second, holds the date. A missing part gives an empty table, so no rows are read, or
			// an empty date.
			table = (rows.length > 1) ? rows[1] : "";
			datetime = (rows.length > 2) ? getDatetime(rows[2]) : "";
			
			rows = table.split("<tr");

			for (String row : rows) {
				row = row.replace(",","");
				
				// When a chunk holds more than one closing row tag, everything up to and including
				// the first is dropped (5 is the length of </tr>). With none or one, first equals
				// last and the row stays whole.
				int first = row.indexOf("</tr>");
				int last = row.lastIndexOf("</tr>");
				if(first != last) {
					row = row.substring(first+5);
				}
				
				// Get first
				rateElement = getRateElement(row, 1, -1, 2);
				if( rateElement != null) {
					// IDR and JPY get a nominal of 100. A later element for the same pair
					// overwrites an earlier one, since put replaces.
					if( "IDR#JPY".contains(rateElement.currency) ) {
						rateElement.nominal = "100";
					}
					myMap.put( rateElement.currency + "/" + homeCurrency, rateElement);
				}
				// Get second
				rateElement = getRateElement(row, 4, -1, 5);
				if( rateElement != null) {
					if( "IDR#JPY".contains(rateElement.currency) ) {
						rateElement.nominal = "100";
					}
					myMap.put( rateElement.currency + "/" + homeCurrency, rateElement);

				}
			}
		}
		return myMap;
	}
	
	
	protected String getDatetime(String html){

				
		String datetime = stripAllHtml(html);
		
		if (datetime == null){
			datetime = "";
		}else{
			// Drops the first two characters, then keeps at most 10, which is the length of the
			// yyyy.MM.dd pattern.
			datetime = datetime.substring(2).trim();
			if(datetime.length()>10){
				datetime = datetime.substring(0,10);
			}
			// A leading Before means no dated text, so the date is taken as Seoul time 8 hours
			// ago, moved back to Friday on weekends. For example, Sunday 10:00 becomes Sunday
			// 02:00, DAY_OF_WEEK 1, and minus two days gives Friday; Saturday gives 7 and steps
			// back one day.
			if(datetime.startsWith("Before")){
				Calendar cal = Calendar.getInstance(tz);
				cal.add(Calendar.HOUR_OF_DAY, -8);
				int weekday = cal.get(Calendar.DAY_OF_WEEK);
				if(weekday == 1){
					cal.add(Calendar.DAY_OF_MONTH, -2);
				}
				if(weekday == 7){
					cal.add(Calendar.DAY_OF_MONTH, -1);
				}
				datetime = sdfOut.format(cal.getTime());
			
			} else {
				datetime = formatDatetime(datetime.trim());
			}
		}
		return datetime;
	}
}
