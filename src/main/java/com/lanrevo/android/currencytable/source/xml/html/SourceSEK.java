/*
 * Scrapes rates against SEK from a page that lays them out in div boxes instead of a table.
 * getElementsMap reads the date from the whole page. It then takes the content after the first box
 * with class "contentbox width_6_nopadding" and splits it into one chunk per rate line. Each chunk
 * is parsed into a RateElement quoted per 100 units and keyed "XXX/SEK".
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceSEK extends SourceHtml {
	
	public SourceSEK() {
		super();
		sourceKey="sek";
		fullNameId=R.string.source_sek_full;
		flagId=R.drawable.flag_sek;
		continentId=R.string.continent_europe;		
		homeCurrency="SEK";
		origName="Sveriges Riksbank";
		defaultFromto="USD"+"/"+homeCurrency;
		url="http://www.valuta.se/";
		link="http://www.riksbank.se/";
		sdfIn=new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
	    currencies = "USD/EUR/CHF/NOK/DKK/GBP/AUD/BRL/HKD/INR/IDR/ISK/JPY/CAD/CNY/KRW/LVL/LTL/MAD/MXN/NZD/PLN/RUB/SAR/SGD/ZAR/THB/CZK/TRY/HUF";
	}
	
	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> elems = new HashMap<String, RateElement>();

		String html = readHtml(this.getUrl());
		
		if(html==null){
			elems=null;
		}else {
			datetime = getDatetime(html);
			String[] boxes = html.split("<div class=\"contentbox width_6_nopadding\">");
			// If the content box is missing, an empty string is split instead, so the loop gets
			// one empty chunk and the map stays empty.
			boxes = (boxes.length>1?boxes[1]:"").split("<div style=\"height: 34px;");
			
			for (String box : boxes) {
				box = box.trim();
				// Each chunk is parsed with div as both the row tag and the cell tag, taking the
				// currency from div 2 and the rate from div 3.
				RateElement re = getRateElementFromTr(box, "div", "div", 2, -1, 3, -1, -1);
				if(re!=null){
					// Every rate on this page is quoted for 100 units of the foreign currency, so
					// the nominal is overwritten for all elements.
					re.nominal="100";
					elems.put(re.currency+"/"+homeCurrency, re);
				}				
			}
		}
        return elems;
	}
	
	
	protected String getDatetime(final String str) {
		// The date is the text inside the parentheses after "From the Central Bank (", parsed with
		// the "yyyy-MM-dd" pattern.
		String datetime = getSubstring(str, "From the Central Bank (", ")");
		
		if(datetime==null){
			return "";
		}
		datetime=formatDatetime(datetime);
        return datetime;
	}
}
