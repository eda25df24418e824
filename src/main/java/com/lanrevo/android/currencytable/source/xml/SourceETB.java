/*
 * Configures the Ethiopian source, whose feed carries the buy and sell rates in one description
 * text. It overrides getValue to cut each rate out of that text after the parent has read it.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import org.w3c.dom.Element;

public class SourceETB extends SourceXml {
	public SourceETB() {
		this.sourceKey = "etb";
		this.fullNameId = R.string.source_etb_full;
		this.flagId = R.drawable.flag_etb;
		this.continentId = R.string.continent_africa;

		this.homeCurrency = "ETB";
		this.origName = "የኢትዮጵያ ብሔራዊ ባንክ";

		this.defaultFromto = "USD/" + this.homeCurrency;
		this.url = "http://www.nbe.gov.et/xml/rss.php";
		this.link = "http://www.nbe.gov.et/";
		this.hasBuySell = true;

		// The value and sell slots both name description, so getValue gets the same text for each
		// and splits it differently.
		this.tags = new String[] { "pubDate", "item", "title", "1", "description", "description" };
		mapChange = new HashMap<String, String>();
		mapChange.put("SDR", "XDR");

		sdfIn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

		currencies = "AED/EUR/XDR/INR/KES/JPY/CAD/AUD/SAR/CHF/SEK/NOK/DKK/DJF/USD/GBP";
	}

	@Override
	protected String getValue(Element item, Source.TAG tag, String[] tags, Boolean[] isAttribute) {
		String value = super.getValue(item, tag, tags, isAttribute);

		// buy rate: text between the first space and the first comma
		if (tag == Source.TAG.Value) {
			// For "x 12.34, y 12.58", the start is just after the first space and the end is at
			// the comma, giving "12.34"; text with no comma makes substring throw.
			value = value.substring(value.indexOf(" ") + 1, value.indexOf(","));
		}

		// sell rate: text after the last space
		if (tag == Source.TAG.ValueSell) {
			// The same text yields "12.58"; text with no space is kept whole.
			value = value.substring(value.lastIndexOf(" ") + 1);
		}

		return value;
	}
}
