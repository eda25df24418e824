/*
 * Configures the Myanmar source, whose feed puts the nominal, code and rate in one description
 * text. It overrides getValue to split that text into words.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.w3c.dom.Element;

public class SourceMMK extends SourceXml {
	public SourceMMK() {
		this.sourceKey = "mmk";
		this.fullNameId = R.string.source_mmk_full;
		this.flagId = R.drawable.flag_mmk;
		this.continentId = R.string.continent_asia;

		this.homeCurrency = "MMK";
		this.origName = "Central Bank of Myanmar";

		this.defaultFromto = "USD/" + this.homeCurrency;
		this.url = "http://forex.cbm.gov.mm/index.php/fxfeed/rss";
		this.link = "http://www.cbm.gov.mm/";

		// The code, nominal and value slots all name description, so getValue sees the same text
		// for each and picks a different word.
		this.tags = new String[] { "pubDate", "item", "description", "description", "description" };

		sdfIn = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH);

		currencies = "USD/EUR/SGD/GBP/CHF/JPY/AUD/BDT/BRL/BND/KHR/CAD/CNY/CZK/DKK/EGP/HKD/INR/IDR/ILS/KES/KRW/KWD/LAK/MYR/NPR/NZD/NOK/PKR/PHP/RUB/SAR/RSD/ZAR/LKR/SEK/THB/VND";
	}

	@Override
	protected String getValue(Element item, Source.TAG tag, String[] tags, Boolean[] isAttribute) {
		// nominal, code and value are space-separated words of the description
		String s = super.getValue(item, tag, tags, isAttribute);
		if (s == null) {
			return null;
		}
		// "1 USD = 1,234.5" gives nominal "1", code "USD" and value "1234.5", and the third word
		// is skipped; text with fewer than four words makes the value lookup throw.
		String[] arR = s.trim().split(" ");

		if (tag == Source.TAG.CharCode) {
			return arR[1];
		}
		if (tag == Source.TAG.Nominal) {
			return arR[0];
		}
		if (tag == Source.TAG.Value) {
			return arR[3].replace(",", "");
		}

		return s;
	}
}
