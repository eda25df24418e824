/*
 * Configures the AZN source, whose feed is a daily file. getUrl builds the address from today's
 * date, and the same sdfIn pattern then parses the Date value read from that file.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class SourceAZN extends SourceXml {
	public SourceAZN() {
		sourceKey = "azn";
		fullNameId = R.string.source_azn_full;
		flagId = R.drawable.flag_azn;
		continentId = R.string.continent_asia;
		homeCurrency = "AZN";
		defaultFromto = "USD/" + homeCurrency;
		origName = "Azərbaycan Mərkəzi Bankı";
		mapChange = new HashMap<String, String>();
		mapChange.put("SDR", "XDR");

		url = "https://www.cbar.az/currencies/";
		link = "https://www.cbar.az/";
		sdfIn = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
		tags = new String[]{"Date", "Valute", "Code", "Nominal", "Value", null, null};
		// Marks the CharCode and Date entries of isAttribute, so the Code and Date tags are
		// treated as attribute names.
		isAttribute[Source.TAG.CharCode.ordinal()] = isAttribute[Source.TAG.Date.ordinal()] = true;
		mapChange = new HashMap<>();
		mapChange.put("SDR", "XDR");
		currencies = "AED/AUD/BYN/CAD/CHF/CNY/CZK/DKK/EUR/GBP/GEL/HKD/HUF/ILS/INR/JPY/KGS/KRW/KWD/KZT/MDL/NOK/NZD/PKR/PLN/QAR/RON/RSD/RUB/SAR/XDR/SEK/SGD/TMT/TRY/UAH/UZS/USD/XAG/XAU/XPD/XPT";

		if (Helps.DATABASE != null) {
			myRef = Helps.DATABASE.getReference(sourceKey + "-content");
			myRef.addValueEventListener(new MyValueEventListener(this));
		} 
    }
	@Override
	public String getUrl() {
		// Appends today's date as dd.MM.yyyy (in the device's default time zone) and '.xml', so
		// every call asks for the current day's file. Calls made on either side of midnight get
		// different URLs.
		return url + sdfIn.format(new Date()) + ".xml";
	}
}
