/*
 * Scrapes the Central Bank of Egypt English page for buy and sell rates against EGP, keyed
 * "CUR/EGP". getElementsMap narrows the page to the text from "Exchange Rates" up to "</TABLE>"
 * and records datetime from the lbDate element. It then hands each row of the first table to
 * getRateElement and keeps only the rows that come back non-null. mapChange pairs the page's
 * currency labels, such as "US$", with ISO codes.
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceEGP extends SourceHtml {

	public SourceEGP() {
		sourceKey = "egp";
		fullNameId = R.string.source_egp_full;
		flagId = R.drawable.flag_egp;
		continentId = R.string.continent_africa;
		
		homeCurrency = "EGP";
		origName = "البنك المركزي المصري";
		defaultFromto = "USD/" + homeCurrency;
		hasBuySell = true;
		url = "http://www.cbe.org.eg/English";
		link = "http://www.cbe.org.eg";
		sdfIn = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH); 
        mapChange = new HashMap<String, String>();
        mapChange.put("US$", "USD");
        mapChange.put("€", "EUR");
        mapChange.put("&#163;", "GBP");
        mapChange.put("SFr", "CHF");
        mapChange.put("&#165; 100", "JPY");
        mapChange.put("SRL", "SAR");
        mapChange.put("KD", "KWD");
        mapChange.put("UD", "AED");
		currencies= "USD/EUR/GBP/CHF/JPY/SAR/KWD/AED/CNY";
	}
	
	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> map = new HashMap<String, RateElement>();
		
		String html = readHtml(getUrl());
		if (html==null) {
			return null;
		}
		// A missing page or a missing block yields null rather than an empty map.
		html = getSubstring(html, "Exchange Rates", "</TABLE>");
		if (html==null) {
			return null;
		}
		datetime = getDatetime(html);
		
		String tables[] = html.split("<table");
		String table = "";
		if ( tables.length > 1) {
			table = tables[1];
		}
		String trs[] = table.split("<tr");
		for (String tr : trs) {
			RateElement rateElement = getRateElement(tr, 1, -1, 2, -1, 3);
			if(rateElement!=null) {
				if ("JPY".equals(rateElement.currency)) {
					// Yen is quoted per 100, matching the "&#165; 100" label, so the nominal is
					// forced to 100.
					rateElement.nominal = "100";
				}
				map.put(rateElement.currency + "/" + homeCurrency, rateElement);
			}
		}
		return map;
	}

	
	protected String getDatetime(String html) {
		// The date is the text right after the lbDate marker up to the next tag, parsed with sdfIn
		// ("MMM dd, yyyy", English); a null result gives an empty datetime.
		String datetime = stripAllHtml(getSubstring(html, "lbDate\">", "<"));
		if (datetime==null) {
			return "";
		}
		return formatDatetime(datetime);
	}	
}
