/*
 * Scrapes a few rates against PKR from the scrolling marquee on the home page, where each currency
 * sits in its own small table. mapChange turns the page label "EURO" into the code EUR.
 * getElementsMap cuts out the marquee and reads the date from it. It then reads the first row of
 * each table into a RateElement keyed "XXX/PKR".
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourcePKR extends SourceHtml {
	
	public SourcePKR() {
		super();
		sourceKey="pkr";
		fullNameId=R.string.source_pkr_full;
		flagId=R.drawable.flag_pkr;
		continentId=R.string.continent_asia;
		homeCurrency="PKR";
		origName="بینک دولت پاکستان";
		defaultFromto="USD"+"/"+homeCurrency;
		url="http://www.sbp.org.pk/";
		link="http://www.sbp.org.pk/";
		sdfIn=new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
		mapChange = new HashMap<String, String>();
		mapChange.put("EURO","EUR");
	    currencies = "USD/GBP/EUR/JPY";
	}

	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> elems = new HashMap<String, RateElement>();
		String html = readHtml(this.getUrl());
		// The null check comes only after the marquee is cut out, so it covers the case where no
		// marquee is found.
		html = getSubstring(html, "<marquee", "</marquee>");
		if(html==null){
			elems=null;
		}else{
			datetime = getDatetime(html);
			String[] tables = html.split("<table");
			for (String tbl : tables) {
				String[] trs = tbl.split("<tr");
				if(trs.length>1){
					// Index 0 of the split is the text before the first row, so trs[1] is the
					// table's first row; tables without a row are skipped.
					RateElement re=getRateElement(trs[1], 1, -1, 2);
					if(re!=null){
						// The rate cell contains the text "PKR" before the number, and only the
						// trimmed text after it is kept as the rate.
						re.rate = getSubstring(re.rate, "PKR", null).trim();
						elems.put(re.currency+"/"+homeCurrency, re);
					}
				}
			}
		}
        return elems;
	}
	
	
	protected String getDatetime(final String str) {
		// The date is the text between "transactions on" and "</b>" with its tags removed, parsed
		// with the English "MMM dd, yyyy" pattern.
		String datetime = getSubstring(str, "transactions on", "</b>");
		datetime = stripAllHtml(datetime);
		if(datetime==null){
			return "";
		}
		datetime=formatDatetime(datetime);
        return datetime;
	}
}
