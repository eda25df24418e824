/*
 * Reads XAF rates from the section between "Taux de change en" and "Date de Valeur", using the
 * second table in that section. Each row's currency code comes from its third "<td" piece. The
 * rate and the date come from a script fragment in a later cell. Rates are rounded to four
 * decimals, and the first usable date is kept.
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceXAF extends SourceHtml{

	public SourceXAF(){
		sourceKey 		= "xaf";
		fullNameId 		= R.string.source_xaf_full;	
		flagId 			= R.drawable.flag_xaf;
		continentId		= R.string.continent_africa;
		homeCurrency 	= "XAF";		
		origName 		= "Banque des États de l'Afrique centrale";
		defaultFromto 	= "EUR" + "/" + homeCurrency;
		url				= "https://www.beac.int/";
		link			= "https://www.beac.int/";		
		sdfIn 			= new SimpleDateFormat("dd.MM.yy", Locale.ENGLISH);
		currencies		= "EUR/CHF/GBP/CAD/JPY/CNY/USD/ZAR";
	}	
	
	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> map = new HashMap<String, RateElement>();	
		String response = readHtml(getUrl());
		if(response == null)
			map = null;
		else {
			response = getSubstring(response, "Taux de change en", "Date de Valeur");
			if(response == null)
				map = null;
			else {
				String split1[] = response.split("<table");
				// Index 2 is the second table after the section start. Without it, no rows are
				// parsed and the map is empty, not null.
				String[] arrTr = split1.length>2? split1[2].split("<tr") : new String[]{};
				for(String tr: arrTr){				
					String[] td = tr.split("<td");
					if(td.length > 6){// 2 to nameen, 6 to value, split [3] to value and date
						String currencyCode	= stripAllHtml(td[2]);
						String p[] = td[6].split("]=");
						if(p.length < 4)
							continue;
						String rate		= getSubstring(p[3], "'", "';");
						if(rate == null)
							continue;
						// The quoted value holds a rate and a date joined by ";". For example,
						// "1.23456;dd.MM.yy" gives rate2 "1.23456" and passes the part after ";"
						// to formatDatetime.
						int n = rate.indexOf(";");
						if(n < 0)
							continue;
						String rate2	= rate.substring(0, n);
						if(rate2 != null && rate2.length()>0 && !rate2.contains("N/A")){
							// Half-up rounding to four places turns "1.23456" into "1.2346". A
							// value that is not a plain decimal number makes BigDecimal throw
							// NumberFormatException.
							rate2 = new BigDecimal(rate2).setScale(4, BigDecimal.ROUND_HALF_UP).toString();							
							// The date is set only while datetime is still null, so a value
							// already held is never replaced.
							if(datetime == null)
								datetime = formatDatetime(rate.substring(n+1));
							RateElement e = new RateElement(currencyCode, "1", rate2);
							if(e != null)
								map.put(e.currency+"/"+homeCurrency, e);
						}						
												
					}
				}			
			}
		}
		return map;
	}	
}
