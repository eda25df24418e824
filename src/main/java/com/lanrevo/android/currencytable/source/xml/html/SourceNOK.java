/*
 * Scrapes NOK exchange rates from an HTML page that lists them in a preformatted text block laid
 * out in fixed-width columns. The constructor sets the source metadata and the date pattern that
 * formatDatetime parses with. getElementsMap downloads the page and takes the second pre block. It
 * reads the date from that block through getDatetime, cuts each line into 14-character cells, and
 * turns each cell into a RateElement keyed "XXX/NOK".
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SourceNOK extends SourceHtml {
	
	public SourceNOK() {
		super();
		sourceKey="nok";
		fullNameId=R.string.source_nok_full;
		flagId=R.drawable.flag_nok;
		continentId=R.string.continent_europe;		
		homeCurrency="NOK";
		origName="Norges Bank";
		defaultFromto="USD"+"/"+homeCurrency;
		url="http://www.norges-bank.no/en/price-stability/exchange-rates/daily-exchange-rates/";
		link="http://www.norges-bank.no/";
		// The Norwegian locale makes MMMM match Norwegian full month names.
		sdfIn=new SimpleDateFormat("dd.MMMM yyyy", new Locale("no"));
		currencies = "AUD/HKD/LVL/SGD/BGN/HRK/MXN/THB/BRL/HUF/MYR/TRY/CAD/IDR/NZD/TWD/CHF/ILS/PHP/USD/CNY/INR/PKR/ZAR/CZK/PLN/DKK/JPY/RON/XDR/EUR/KRW/RUB/GBP/LTL/SEK";
	}

	
	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> elems = new HashMap<String, RateElement>();
		String html = readHtml(this.getUrl());
		if(html==null){
			// A null map reports that the page could not be read, which callers can tell apart
			// from an empty map.
			elems=null;
		}else {
			String[] pres = html.split("<pre");
			// Splitting on "<pre" puts the text before the first block at index 0, so index 2 is
			// the second pre block; a page with fewer than two blocks leaves the map empty.
			if(pres.length>2){
				html = pres[2];
				html = stripBeginEnd(html, "pre");
				datetime = getDatetime(html);				
				String[] lines = html.split("\n");
				List<String> cells=new ArrayList<String>();
				// each line holds fixed-width cells of 14 characters
				for (int i = 2; i < lines.length; i++) {
					String line = lines[i].trim();
		            for (int j = 0; j < line.length(); j = j + 14) {
		            	// Offset 13 of each cell must be a separator; if text runs into it, a
		            	// space is inserted there, which shifts that character and the rest of the
		            	// line one place right into the next cell.
		            	if(line.length()>j+13 && line.charAt(j+13)!=' '){
		            		line = line.substring(0, j+13)+" " +line.substring(j+13);
		            	}
		        		String currRate;
		                // The last cell of a line may be shorter than 14 characters, so it takes
		                // whatever remains.
		                if (j+14< line.length()) {
		                	currRate = line.substring(j, j + 14);
		                } else {
		                	currRate = line.substring(j);
		                }
		                currRate = currRate.trim();
		                cells.add(currRate);
		            }
		        }
				for (String currRate : cells) {
					// A cell needs at least a 3-letter code, a marker character and some rate
					// text; shorter cells, such as blank ones, are skipped, which also keeps
					// substring(3,4) in range.
					if(currRate.length()<7){
						continue;
					}
					String currency = currRate.substring(0,3);
					String nominal = "100";
					// Example: the cell "EUR*  9.1234" gives currency EUR, nominal 1 and rate
					// "9.1234"; without the "*" at index 3 the nominal stays 100.
					if("*".equals(currRate.substring(3,4))){
						nominal = "1";
					}
					String rateVal = currRate.substring(4).trim();
					RateElement re = new RateElement(currency, nominal, rateVal);
					if(re!=null){
						elems.put(re.currency+"/"+homeCurrency, re);
					}
				}
		    }			
		}
        return elems;
	}
	
	
	/** 
	 * Reads the date from the text in parentheses, dropping its last word.
	 *
	 * @param str
	 * @return
	 */
	protected String getDatetime(final String str) {
		// Returns null for null input and "" when the parentheses or a space inside them are
		// missing.
		String result="";
		if(str==null){
			result=null;
		}else{
			String datetime=str.trim();
			int start=datetime.indexOf("(");
			if(start<0){
				return result;
			}
			int end=datetime.indexOf(")");
			if(end<=0){
				return result;
			}
			// For text like "(D.MONTH YEAR X)", the part inside the parentheses is taken, and
			// everything from its last space onward is dropped, leaving "D.MONTH YEAR" for
			// formatDatetime.
			String datetimeStr = datetime.substring(start + 1, end);
			start = datetimeStr.lastIndexOf(" ");
			if (start<=0){
				return result;
			}
			
			String dateTime = datetimeStr.substring(0, start);
			end=datetimeStr.lastIndexOf(" ");
			if (end<0){
				return result;
			}
			
			result = formatDatetime(dateTime);
		}
        return result;
	}
}
