/*
 * Scrapes buy and sell rates against SRD from the bank's home page, using only the section between
 * an "Exchange Rates" heading and the "Gold Certificates" heading. getElementsMap reads the date
 * from that section. It then parses each row of the section's first table into a RateElement keyed
 * "XXX/SRD". Rows labelled "PER 100 " get a nominal of 100.
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceSRD extends SourceHtml {
	public SourceSRD() {
		super();
		sourceKey="srd";
		fullNameId=R.string.source_srd_full;
		flagId=R.drawable.flag_srd;
		continentId=R.string.continent_america;		
		homeCurrency="SRD";
		origName="Centrale Bank van Suriname";
		defaultFromto="USD"+"/"+homeCurrency;
		hasBuySell=true;
	    url="http://www.cbvs.sr/";
		link="http://www.cbvs.sr/";
		sdfIn=new SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH);
	    currencies = "USD/EUR/GBP/AWG/BRL/TTD/BBD/XCD/GYD";
	}

	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> elems = new HashMap<String, RateElement>();
		String html = readHtml(this.getUrl());
		if(html==null){
			elems=null;
		}else{
			// Matching "Exchange Rates<" with the "<" only finds the heading where that text is
			// followed directly by a tag; if either marker is missing, the method returns null.
			html = getSubstring(html, "Exchange Rates<", "Gold Certificates");
			if(html==null){
				elems=null;
			}else{
				datetime = getDatetime(html);
				String tblPyg = "";
				String[] tables = html.split("<table");
				if(tables.length>1){
					tblPyg = tables[1];
				}
				String[] trs = tblPyg.split("<tr");		
				for (String re : trs) {
					boolean per100=false;
					// The "PER 100 " label is removed before parsing so that it does not end up in
					// the currency cell; the flag carries the fact forward so the nominal can be
					// set afterwards.
					if(re.contains("PER 100 ")){
						per100=true;
						re = re.replace("PER 100 ", "");
					}
					// Cell 1 supplies the currency, cell 2 the rate and cell 3 the sell rate; rows
					// that do not parse are skipped.
					RateElement rateElement=getRateElement(re, 1, -1, 2,-1,3);
					if(rateElement!=null){
						if(per100){
							rateElement.nominal = "100";
						}
						elems.put(rateElement.currency+"/"+homeCurrency, rateElement);
					}
				}
			}
		}
        return elems;
	}
	
	
	/** 
	 * The page shows the date without the year, so the current year is appended.
	 *
	 * @param str
	 * @return
	 */
	protected String getDatetime(final String str) {
		// The date is the text after the first "span>" up to " and until", with tags removed, and
		// it is parsed with the "MMM dd yyyy" pattern once the year is added.
		String datetime = getSubstring(str, "span>", " and until");		
		datetime = stripAllHtml(datetime);
		if(datetime==null){
			return "";
		}
		return formatDatetimeOfThisYear(datetime);
	}
}
