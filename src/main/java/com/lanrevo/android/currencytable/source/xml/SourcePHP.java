/*
 * Configures the Philippine source for the shared XML parser, renames VEB to VEF, and rewrites the
 * feed date before the parent formats it.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import org.w3c.dom.Element;

public class SourcePHP extends SourceXml {
	public SourcePHP() {
		sourceKey = "php";
		fullNameId = R.string.source_php_full;
		flagId = R.drawable.flag_php;
		continentId = R.string.continent_asia;

		homeCurrency = "PHP";
		origName = "Bangko Sentral ng Pilipinas";

		defaultFromto = "USD/" + this.homeCurrency;
		url = "http://www.bsp.gov.ph/rss/bsprss-forex.asp";
		link = "http://www.bsp.gov.ph/";

		this.tags = new String[] { "dc:date", "item", "cb:targetCurrency", "1", "cb:value" };
		sdfIn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

		mapChange = new HashMap<String, String>();
		// The feed code VEB is mapped to VEF, which is the code listed in currencies.
		mapChange.put("VEB", "VEF");

		this.currencies = "AED/ARS/AUD/BHD/BND/BRL/CAD/CHF/CNY/DKK/EUR/GBP/HKD/IDR/INR/JPY/KRW/MXN/MYR/NOK/NZD/PKR/SAR/SEK/SGD/SYP/THB/TWD/USD/VEF/ZAR";
	}

	@Override
	protected String getDatetime(Element root, String[] tags, Boolean[] isAttribute) {
		// Every "/" in the raw date becomes the digit 0 before the one-argument formatDatetime
		// parses it, so "12/5" becomes "1205".
		String strDatetime = getValue(root, Source.TAG.Date, tags, isAttribute).replace("/", "0");
		return formatDatetime(strDatetime);
	}
}
