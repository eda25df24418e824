/*
 * Fetches rates for a list of currency pairs from a Yahoo quotes URL built by getUrl, parses each
 * CSV reply line into a RateElement keyed by its pair, and stores the latest quote time, formatted
 * by sdf, in the inherited datetime field. Times ending in AM/PM go through getDate and sdfIn,
 * while 24-hour times go through sdfIn24. The no-argument getElementsMap returns null, so callers
 * need the pair-list overload.
 */
package com.lanrevo.android.currencytable.source.csv;

import com.lanrevo.android.currencytable.Helps;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.Source;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceYF extends Source {

	private static final String YAHOO_URL_START = "http://download.finance.yahoo.com/d/quotes?f=nl1d1t1&s=";
	private static final String YAHOO_URL_ELEM = "[from][to]" + "=X";
	private static final String YAHOO_URL_DELIM = "+";
	private static final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
	private static final SimpleDateFormat sdfIn24 = new SimpleDateFormat("M/d/yyyy H:m", Locale.US); // format=12/08/2012 15:46

	public SourceYF() {
		sourceKey = "yf";
		fullNameId = R.string.source_yf_full;
		flagId = R.drawable.flag_yf;
		continentId = 0;
		url = null;
		homeCurrency = null;
		link = "http://finance.yahoo.com/";
		defaultFromto = "EUR/USD";
		// Yahoo has more currencies,
		// but some of them (without rate data) lead to program stop
		currencies = "AFN/ALL/DZD/ARS/AWG/AUD/BSD/BHD/BDT/BBD/BZD/BMD/BTN/BOB/BWP/BRL/GBP/BND/BIF/XOF/XAF/KHR/CAD/CVE/CLP/CNY/COP/KMF/CRC/HRK/CUP/CZK/DKK/DJF/DOP/XCD/EGP/SVC/ETB/EUR/FKP/GMD/GHS/GIP/XAU/GTQ/GNF/GYD/HTG/HNL/HKD/HUF/ISK/INR/IDR/IQD/ILS/JMD/JPY/JOD/KZT/KES/KRW/KWD/LAK/LVL/LBP/LSL/LRD/LYD/LTL/MOP/MKD/MGA/MWK/MYR/MVR/MRO/MUR/MXN/MDL/MNT/MAD/MZN/MMK/NAD/NPR/NZD/NIO/NGN/KPW/NOK/OMR/XPF/PKR/PAB/PGK/PYG/PEN/PHP/PLN/QAR/RON/RUB/WST/STD/SAR/SCR/SLL/XAG/SGD/SBD/SOS/ZAR/LKR/SHP/SDG/SRD/SZL/SEK/TRY/CHF/SYP/TWD/TZS/THB/TOP/TTD/TND/USD/AED/UGX/UAH/UYU/VUV/VEF/VND/YER/RSD/ZMW/ZWL/AMD/AOA/AZN/BAM/BGN/BYR/CDF/FJD/GEL/IRR/KGS/RWF/TJS/TMT/UZS/ERN/KYD/XDR/XPD/XPT";

		sdfIn = new SimpleDateFormat("M/d/yyyy h:m a", Locale.US); // format=1/22/2009 9:54 PM
	}


	@Override
	public Map<String, RateElement> getElementsMap() {
		return null;
	}


	public String getUrl(String[] fromtoList) {
		StringBuilder stb = new StringBuilder(YAHOO_URL_START);
		boolean begin = true;
		for (String fromto : fromtoList) {
			// Only seven-character pairs are used and others are skipped, e.g. ["EUR/USD","GOLD"]
			// gives ...&s=EURUSD=X.
			if (fromto.length() == 7) { // e.g. fromto="EUR/USD"
				String from = fromto.substring(0, 3); // e.g. from="EUR"
				String to = fromto.substring(4); // e.g to="USD"
				// The delimiter goes before each kept pair except the first, so skipped entries
				// leave no stray plus sign.
				if (!begin)
					stb.append(YAHOO_URL_DELIM);
				stb.append(YAHOO_URL_ELEM.replace("[from]", from).replace("[to]", to));
				begin = false;
			}
		}
		return stb.toString();
	}


	@Override
	public Map<String, RateElement> getElementsMap(String[] fromtoList) {

		String strUrl = getUrl(fromtoList);
		BufferedReader in = Helps.getBufferedReader(strUrl);

		// Returning here on a failed connection leaves the previous mapRateElements and datetime
		// unchanged.
		if (in == null)
			return null;
		mapRateElements = new HashMap<String, RateElement>();
		Date maxDate = null;

		try {
			String line;
			while ((line = in.readLine()) != null) {
				// "AUD/EUR",0.6916,"12/08/2012","15:46"
				// "AUD to EUR",0.692,"1/22/2009","9:54pm"
				String[] strArray = line.split(",");
				// Strips quotes and turns the " to " form into a slash, so "AUD to EUR" becomes
				// "AUD/EUR"; a repeated key overwrites the earlier element.
				String key = strArray[0].replace("\"", "").replace(" to ", "/");
				if(key.length() > 7) { // e.g. "AUD/EUR.SB" -> "AUD/EUR"
					key = key.substring(0, 7);
				}
				mapRateElements.put(key, new RateElement(key, "1", strArray[1].trim()));

				// A line with fewer than four comma fields throws by this point, and the outer
				// catch then ends the loop, keeping the pairs already put.
				String datetime = strArray[2] + " " + strArray[3];
				datetime = datetime.replace("\"", "").toUpperCase(Locale.US);
				// Inserts a space before the last two characters so "9:54PM" becomes "9:54 PM", as
				// the "a" in sdfIn expects.
				// A 24-hour time such as "15:46" has no AM/PM suffix and is parsed by sdfIn24 instead.
				boolean hours24 = datetime.matches(".* \\d{1,2}:\\d{1,2}");
				// For "1/22/2009 9:54PM" the length is 16, so index 14 splits off "PM", giving
				// "1/22/2009 9:54 PM".
				int index = datetime.length() - 2;
				if (!hours24)
					datetime = datetime.substring(0, index) + " " + datetime.substring(index);
				// datetime="01/22/2009 09:54 PM"

				Date date;
				if (hours24) {
					try {
						date = sdfIn24.parse(datetime);
					} catch (ParseException e) {
						date = null;
					}
				} else {
					date = getDate(datetime);
				}

				// Null dates are ignored, so maxDate ends as the latest parsed quote time.
				if (date != null && (maxDate == null || date.compareTo(maxDate) > 0)) {
					maxDate = date;
				}
			}
		} catch (Exception e) {
			System.out.println("e="+e.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		// With no parsed date, the current time is shown instead.
		datetime = sdf.format(maxDate == null ? new Date() : maxDate);
		return mapRateElements;
	}


	public Date getDate(String datetime) {
		Date date = null;
		// A quote whose date and time are both "N/A" arrives as "N/A N /A" after the space
		// insertion in getElementsMap, and yields null.
		if (!"N/A N /A".equals(datetime)) {
			// sdfIn=M/d/yyyy h:m a, datetime="1/22/2009 9:54 PM"
			try {
				date = sdfIn.parse(datetime);
			} catch (ParseException e) {
				System.out.println(" sdfIn="+sdfIn.toPattern()+" datetime="+datetime+" e="+e.getMessage());
				// An unparseable time counts as now, so it can become the latest date in
				// getElementsMap.
				date = new Date();
			}
		}
		return date;
	}

}
