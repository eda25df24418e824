/*
 * Configures the BAM source, which asks the feed for one day's rates through a date query
 * parameter. getUrl stamps the shared calendar with the current time before formatting it.
 * getDatetime adapts the feed's timestamp to the sdfIn pattern before handing it to
 * formatDatetime.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.w3c.dom.Element;

public class SourceBAM extends SourceXml {
	/**
	 * Formats the date query parameter as month/day/year. It is separate from sdfIn, which parses
	 * the feed's timestamp.
	 */
	private static final SimpleDateFormat sdfUrl = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
	/**
	 * This is set to the current time each time a URL is built, so every URL asks for the day of
	 * the request.
	 */
	private final Calendar cal;
	public SourceBAM() {
		sourceKey = "bam";
		fullNameId = R.string.source_bam_full;
		flagId = R.drawable.flag_bam;
		continentId = R.string.continent_europe;
		homeCurrency = "BAM";
		origName = "Centralna banka Bosna i Hercegovina";
		defaultFromto = "USD/"+homeCurrency;

		url = "https://www.cbbh.ba/CurrencyExchange/GetXml?date=";
		link = "https://www.cbbh.ba/";
		sdfIn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		tags = new String[]{"Date", "CurrencyExchangeItem", "AlphaCode", "Units", "Middle", null, null};

		currencies = "EUR/AUD/CAD/CZK/DKK/HUF/JPY/NOK/SEK/CHF/TRY/GBP/USD/RUB/CNY/RSD/XDR";
		cal = GregorianCalendar.getInstance();
		if (Helps.DATABASE != null) {
			myRef = Helps.DATABASE.getReference(sourceKey + "-content");
			myRef.addValueEventListener(new MyValueEventListener(this));
		}
	}

	@Override
	protected String getDatetime(Element xmlRoot, String[] tags, Boolean[] isAttribute) {
		String tmp = getValue(xmlRoot, Source.TAG.Date, tags, isAttribute);
		if (tmp == null) {
			return null;
		}
		// Turning the 'T' between date and time into a space makes the text match 'yyyy-MM-dd
		// HH:mm:ss', so '...T10:30:00' becomes '... 10:30:00'.
		tmp = tmp.replace("T", " ");
		return formatDatetime(tmp);
	}

	@Override
	public String getUrl() {

		cal.setTimeInMillis(System.currentTimeMillis());
		return url + sdfUrl.format(cal.getTime());
	}
}
