/*
 * Builds a map of exchange rates quoted against TMT, keyed "CODE/TMT", from two downloads. The
 * rates page is cut into tables and the rows of the fourth table are parsed by getRateElement
 * after each row is rewritten as the existing row comment explains. The second download is a
 * script of metal prices, whose declarations are matched by name through mapChange. If the first
 * page cannot be read, the method returns null and the second download is never fetched. The date
 * comes from an image path on the first page.
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceTMT extends SourceHtml{

	public SourceTMT(){
		sourceKey 		= "tmt";
		fullNameId 		= R.string.source_tmt_full;	
		flagId 			= R.drawable.flag_tmt;
		continentId		= R.string.continent_asia; 
		homeCurrency 	= "TMT";		
		origName 		= "Türkmenistanyň Merkezi banky";
		defaultFromto 	= "USD" +"/" + homeCurrency;
		url 			= "http://www.cbt.tm/kurs/kurs_today.html";
		url2			= "http://www.cbt.tm/kurs/metal.js";
		link			= "http://www.cbt.tm/";		
		sdfIn 			= new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH);
		mapChange 		= new HashMap<String, String>();
		mapChange.put("RUR","RUB");
		mapChange.put("GBF","GBP");
		mapChange.put("SDR","XDR");
		mapChange.put("YTL","TRY");
		mapChange.put("altyn","XAU");
		mapChange.put("kumush","XAG");		
		mapChange.put("platina","XPT");		
		mapChange.put("palladiy","XPD");		
		currencies		= "AED/AFN/AMD/AUD/AZN/BYR/CAD/CHF/CNY/CZK/DKK/EGP/"+
						  "EUR/GBP/GEL/ILS/INR/IQD/IRR/JPY/KGS/KRW/KWD/KZT/LTL/"+
						  "LVL/MDL/MKD/MMK/MYR/NOK/PKR/PLN/QAR/RON/RUB/SAR/SEK/"+
						  "SGD/THB/TRY/TJS/TWD/UAH/USD/UZS/XDR/XAU/XAG/XPT/XPD";
		
	}	
	
	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> map = new HashMap<String, RateElement>();	
		String s = readHtml(getUrl());
		datetime = getDatetime(s);
		if(s != null){
			String[] arrTable = s.split("<table");
			String th = "";
			// The split on "<table" puts the text before the first table at index 0, so index 4 is
			// the fourth table. With fewer tables, th stays empty and the row loop sees one empty
			// string.
			if(arrTable.length>4){
				th = arrTable[4];
			}
			String[] arrTr = th.split("<tr");
			int n = arrTr.length;
			for(int i=0;i<n;i++){
				String tr = arrTr[i];
				String cc = null; // Currency code
				// Ordinary rows carry their code in the title of the flag cell. That cell is
				// swapped for the code and empty (&nbsp;) cells become 1, so getRateElement reads
				// cells 1, 4 and 5. The SDR row has no flag, so every &nbsp; becomes XDR, then a
				// cell holding exactly XDR becomes 1.
				if(tr.indexOf("SDR ")<0){					
					String img = getSubstring(tr, "\"flag\">", "</td>");
					if(img != null){
						cc = getSubstring(img, "title=\"", "\"");
						if(cc!=null){
							tr = tr.replace(img, cc);
							tr = tr.replace(">&nbsp;<", ">1<");
						}
					}
				} else {
					cc = "XDR";
					tr = tr.replace("&nbsp;", cc);
					tr = tr.replace("<td>XDR</td>", "<td>1</td>");
				}
				if (cc != null) {
					RateElement e = getRateElement(tr, 1, 4, 5);
					if(e != null)
						map.put(e.currency+"/"+homeCurrency, e);							
				}

			}			
			// Metal prices go into the same map after the table rows, so a key that both sources
			// produce keeps the script's value.
			s = readHtml(getUrl2());
			if(s != null){
				// Only the text before the first "document" is kept. If the word is missing or
				// sits at position 0, the whole script is parsed.
				int a = s.indexOf("document");
				if(a>0) 
					s = s.substring(0, a).trim();
				String arr[] = s.split("var ");
				n = arr.length;
				for(int i=0; i<n; i++){
					String ss = arr[i];
					ss = ss.trim();
					ss = ss.replace("\"", "");
					// After quotes are removed, each declaration is split on single spaces. Token
					// 0 must be a name listed in mapChange, which covers the metal names and the
					// renamed codes. Token 2 becomes the rate with thousands commas dropped, so
					// "1,234.50" gives "1234.50".
					String[] tds = ss.split(" ");
					if(tds.length > 2){
						String code = tds[0];
						if(mapChange.get(code) != null){
							code = mapChange.get(code);
							RateElement e = new RateElement(code, "1", tds[2].replace(",", ""));
							if(e != null)
								map.put(e.currency+"/"+homeCurrency, e);							
						}
					}
				}
				
			}
				
			
		} else
			map = null;		
		return map;
	}
	/**
	 * @param s - page html
	 * @return formatted date, or empty string
	 */
	protected String getDatetime(String s){
        // The text between "openPopupWin('" and ".png'" is a path. Only the part after its last
        // "/" is parsed with ddMMyyyy. Without a slash, lastIndexOf returns -1 and substring(0)
        // keeps the whole text.
        s = stripAllHtml(getSubstring(s, "openPopupWin('", ".png'"));			
		if(s == null)
			s = "";
		else{
			int i = s.lastIndexOf("/");
			s = s.substring(i+1);
			s = formatDatetime(s);
		}
		return s;		
    }
	
	
	
}
