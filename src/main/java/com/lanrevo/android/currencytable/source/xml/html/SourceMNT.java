/*
 * Reads the official daily rates page into a map keyed like USD/MNT, taking rows from the text
 * after the third exact full-width table tag. The date comes from the bold menu text. mapChange
 * pairs SDR with XDR, the code listed in currencies.
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceMNT extends SourceHtml{

	public SourceMNT(){
		sourceKey="mnt";
		fullNameId = R.string.source_mnt_full;
		flagId = R.drawable.flag_mnt;
		continentId = R.string.continent_asia;
		homeCurrency = "MNT";
		origName = "Монголбанк";
		defaultFromto = "USD/"+homeCurrency;
		url = "http://www.mongolbank.mn/eng/dblistofficialdailyrate.aspx";
		link = "http://www.mongolbank.mn/";
		sdfIn = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH);
		mapChange = new HashMap<String, String>();
		mapChange.put("SDR", "XDR");

		currencies = "USD/EUR/JPY/CHF/SEK/GBP/BGN/HUF/EGP/INR/HKD/RUB/KZT/CNY/KRW/KPW/CAD/AUD/CZK/TWD/THB/IDR/MYR/SGD/AED/KWD/NZD/DKK/PLN/UAH/NOK/NPR/ZAR/TRY/XAU/XAG/XDR";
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
		
			// Splitting on the whole tag with its width attribute counts only tables written
			// exactly that way, so tables with other attributes do not shift the index. Part 3
			// follows the third such tag.
			rows = html.split("<table width=\"100%\">");
			
			table = (rows.length > 3) ? rows[3] : "";
			
			rows = table.split("<tr");

			for (String row : rows) {
				// Commas are removed before parsing, so 1,234.5 becomes 1234.5.
				row = row.replace(",","");				
				rateElement = getRateElement(row, 2, -1, 3);
				if( rateElement != null)
					myMap.put( rateElement.currency + "/" + homeCurrency, rateElement);
			}
		}
		return myMap;
	}
	
	
	
	
	protected String getDatetime(String html){
				
		// Takes the bold menu text up to the first space-hyphen, then trims it before formatting;
		// a missing marker leaves datetime empty.
		String datetime = getSubstring(html, "<div class=\"AspNet-Menu-Vertical\"><b>", " -");
		
		if (datetime == null){
			datetime = "";
		}else{
			datetime = formatDatetime(datetime.trim());
		}
		return datetime;
	}
}
