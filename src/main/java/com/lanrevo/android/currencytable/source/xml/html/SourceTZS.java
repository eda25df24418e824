/*
 * Posts a date to the TZS rates page and parses the table under "Exchange Rates". If a day yields
 * no rows, it steps one day back. The instance field calendar holds the day being requested, and
 * getPostParams formats it. getElementsMap resets calendar to today and moves it back after each
 * empty pass. Each row is cleaned of commas and extra spaces before getRateElement reads it, and
 * mapChange turns the page's currency names into codes.
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceTZS extends SourceHtml {
	/**
	 * The pattern has no zero padding: month 3, day 5 gives "3/5/" followed by the year. The
	 * formatter is static, so all instances share it.
	 */
	private static SimpleDateFormat sdfUrl;
	static{
		sdfUrl = new SimpleDateFormat("M/d/yyyy", Locale.ENGLISH);
	}
	
	/**
	 * calendar is reset to today at the start of each call and then only moved backward.
	 */
	private Calendar calendar;
	public SourceTZS(){
		sourceKey 		= "tzs";		
		fullNameId 		= R.string.source_tzs_full;	
		flagId 			= R.drawable.flag_tzs;
		continentId		= R.string.continent_africa;
		homeCurrency 	= "TZS";		
		origName 		= "Bank of Tanzania";
		defaultFromto 	= "USD" +"/" + homeCurrency;
		hasBuySell 		= true;
		url 			= "http://www.bot-tz.org/FinancialMarkets/ExchangeRates/ShowExchangeRates.asp";
		link			= "http://www.bot-tz.org/";		
		sdfIn 			= new SimpleDateFormat("d/MMM/yyyy", Locale.ENGLISH);
		mapChange 		= new HashMap<String, String>();
		mapChange.put("Kenya SHS","KES");
		mapChange.put("Uganda SHS","UGX");
		mapChange.put("Burundi Franc","BIF");// Burundi
		mapChange.put("Pound STG","GBP");
		mapChange.put("EURO","EUR");
		mapChange.put("Canadian $","CAD");
		mapChange.put("Switz. Franc","CHF");
		mapChange.put("Japanese YEN","JPY");// Yen
		mapChange.put("Swedish Kronor","SEK");// Swedish krona
		mapChange.put("Norweg. Kronor","NOK");// Norwegian krone
		mapChange.put("Danish Kronor","DKK");// Danish krone
		mapChange.put("Australian $","AUD");
		mapChange.put("Indian RPS","INR");// Indian rupee
		mapChange.put("Pakistan RPS","PKR");// Pakistani rupee
		mapChange.put("Zambian Kwacha","ZMW");
		mapChange.put("Malawian Kwacha","MWK");
		mapChange.put("Mozambique-MET","MZN");// Mozambican metical
		mapChange.put("Zimbabwe $","ZWL");
		mapChange.put("SDR","XDR");
		mapChange.put("Gold (T/O)","XAU");
		mapChange.put("S. African Rand","ZAR");//South African rand
		mapChange.put("UAE Dirham","AED");// United Arab Emirates dirham
		mapChange.put("Singapore $","SGD");
		mapChange.put("Honk Kong $","HKD");// Hong Kong dollar
		mapChange.put("Saud Arabian Rial","SAR");// Saudi riyal
		mapChange.put("Kuwait Dinar","KWD");
		mapChange.put("Botswana Pula","BWP");//currency code of Botswana pula
		mapChange.put("Newzealand","NZD");// New Zealand dollar
		currencies = "USD/KES/UGX/BIF/GBP/EUR/CAD/CHF/JPY/SEK/NOK/DKK/AUD/INR/"+
				"PKR/ZMW/MWK/MZN/ZWL/XDR/XAU/ZAR/AED/SGD/HKD/SAR/KWD/BWP/NZD";
		// Setting calendar here lets getPostParams produce a date even before the first
		// getElementsMap call.
		calendar = GregorianCalendar.getInstance();
	}	
	
	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> map = new HashMap<String, RateElement>();
		calendar = GregorianCalendar.getInstance();
		for(int i=0; i<6 && map.isEmpty(); i++ ){
			String s = readHtmlFromPostUrl();
			// datetime is overwritten on every pass, so the value kept comes from the last page
			// read.
			datetime = getDatetime(s);
			if(s == null){
				map = null;
				break;
			}
			s = getSubstring(s, ">Exchange Rates", "</table>");
			if(s == null){
				map = null;
				break;
			}
			String[] arrTr = s.split("<tr");
			for(String tr: arrTr){				
				// Commas are removed so "2,310.50" reads as "2310.50". Each replaceAll halves runs
				// of spaces, and the loop repeats until one remains: five spaces become three,
				// then two, then one. Names in mapChange such as "Kenya SHS" use single spaces.
				tr = tr.replace(",", "");
				// collapse repeated spaces
				while(tr.contains("  ")) 
					tr = tr.replaceAll("  ", " ");	
				RateElement e = getRateElement(tr, 1, -1, 2,-1,3);
				if(e != null){
					// Every parsed element is given nominal 100, whatever the row itself shows.
					e.nominal="100";
					map.put(e.currency+"/"+homeCurrency, e);							
				}

			}
			// Six passes cover today and the five days before it. An unreadable page or a missing
			// table ends the loop with a null result instead.
			if(map.isEmpty()) // yesterday
				calendar.add(GregorianCalendar.DAY_OF_MONTH, -1);
		}
		return map;
	}

	protected String getDatetime(String s){
		s = stripAllHtml(getSubstring(s, ">Exchange Rates for", "<"));
		if(s==null)
			s = "";
		else{
			s = formatDatetime(s);
		}
		return s;		
    }
	
	@Override
	public String getPostParams() {
        // The parameter name is sent exactly as spelled.
        String param = "SelectedExchandeDate="+sdfUrl.format(calendar.getTime());
		return param;
	}
	
	
}
