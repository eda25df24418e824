/*
 * Reads VND buy and sell rates from the section between the "Tên ngoại tệ" header text and the
 * "Xem th&ocirc;ng" link. The date comes from a SPAN named "ngayapdung" inside that section. Each
 * "<tr" piece goes to getRateElementFromTr with upper-case tag names and the cell indexes given. A
 * missing page or section makes the result null.
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceVND extends SourceHtml{

	public SourceVND(){
		sourceKey 		= "vnd";
		fullNameId 		= R.string.source_vnd_full;	
		flagId 			= R.drawable.flag_vnd;
		continentId		= R.string.continent_asia;
		homeCurrency 	= "VND";	
		hasBuySell		= true;
		origName 		= "Ngân hàng Nhà nước Việt Nam";
		defaultFromto 	= "USD" + "/" + homeCurrency;
		url 			= "http://www.sbv.gov.vn/portal/faces/vi/vim/vipages_trangchu";
		link			= "http://www.sbv.gov.vn/";
		sdfIn 			= new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		currencies 		= "USD/EUR/JPY/GBP/CHF";
	}
	
	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> map = new HashMap<String, RateElement>();	
		String s = readHtml(getUrl());
		if(s == null)
			map = null;
		else {
			// Both the date span and the rate rows must lie inside this cut, because the later
			// steps search only this text.
			s = getSubstring(s, "Tên ngoại tệ", "Xem th&ocirc;ng");
			if(s == null)
				map = null;
			else {
				datetime = getDatetime(s);		
				String[] arrTr = s.split("<tr");
				for(String tr: arrTr){			
					RateElement e = getRateElementFromTr(tr, "TR", "TD", 1, -1, 2, -1, 3);
					if(e != null)
						map.put(e.currency+"/"+homeCurrency, e);
				}			
			}
		}
		return map;
	}

	
	/**
	 * @param s - substring
	 * @return formatted date, or empty string
	 */
	protected String getDatetime(String s){
		// The span tag is matched case-sensitively, in the upper-case form written here.
		s = stripAllHtml(getSubstring(s, "<SPAN name=\"ngayapdung\">", "</SPAN>"));
		if(s==null)
			s = "";
		else{
			s = formatDatetime(s);

		}
		return s;		
    }
	
	
}
