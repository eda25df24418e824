/*
 * Reads up to four rates from the Banco de México page by searching for fixed keys rather than
 * table rows. mapChange pairs each key with the currency code stored for it, and the result is
 * keyed like USD/MXN. The date is taken from a quoted date field in the same text.
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceMXN extends SourceHtml{

	public SourceMXN(){
		sourceKey="mxn";
		fullNameId = R.string.source_mxn_full;
		flagId = R.drawable.flag_mxn;
		continentId = R.string.continent_america;
		homeCurrency = "MXN";
		origName = "Banco de México";
		defaultFromto = "USD/"+homeCurrency;
		url =  "http://www.banxico.org.mx/tipcamb/llenarTiposCambioAction.do";
		link = "http://www.banxico.org.mx/";
		sdfIn = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		mapChange = new HashMap<String, String>();
		mapChange.put("FIX_DATO", "USD");
		mapChange.put("EURO_DATO", "EUR");
		mapChange.put("YEN_DATO", "JPY");
		mapChange.put("LIBRA_DATO", "CAD");
		currencies = "USD/EUR/JPY/CAD";						
	}


	@Override
	public Map<String, RateElement> getElementsMap() {
		String html, charCode, rate;
		RateElement rateElement;
		Map<String, RateElement> myMap = new HashMap<String, RateElement>();
		
		html = readHtml(getUrl());
		if (html == null){
			myMap = null; // Cannot read stream !
		} else {
			datetime = getDatetime(html);
			
			// the rate starts two characters after each key and ends at the next tag
			for(String fromto : mapChange.keySet()){
				int begin = html.indexOf(fromto);
				// A key absent from the page is skipped, so the map can hold fewer than four
				// pairs.
				if(begin >= 0){
					charCode = mapChange.get(fromto);
					// For example, a key of length 8 found at index 100 puts the start at 110, two
					// characters past its end. The rate is the text from there to the next <,
					// trimmed.
					String rest = html.substring(begin+fromto.length()+2);
					int pos = rest.indexOf("<");
					rate = rest.substring(0,pos);
					if(rate!=null){
						// The nominal is fixed at 1 for every key.
						rateElement = new RateElement(charCode, "1", rate.trim());
						myMap.put(rateElement.currency + "/" + homeCurrency, rateElement);
					}
				}	
			}
		}
		return myMap;
	}
	
	
	
	
	protected String getDatetime(String html){
		String datetime = "";				
		
		// The value starts 8 characters after the match, the length of "date":", and ends at the
		// next double quote. Without the field, datetime stays empty.
		int begin = html.indexOf("\"date\":\"");
		if(begin>=0){
			String rest = html.substring(begin+8);
			int pos = rest.indexOf("\"");
			datetime = formatDatetime(rest.substring(0,pos));
		}

		return datetime;
	}
}
