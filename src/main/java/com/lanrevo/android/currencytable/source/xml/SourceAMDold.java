/*
 * Sets up the AMD source for the shared SourceXml reader and reshapes item values that the feed
 * packs into a single text. The constructor fills the inherited configuration fields that the XML
 * reading code consumes. getValue then post-processes every value the base class extracts, cutting
 * the text at its ' - ' separators.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import org.w3c.dom.Element;

public class SourceAMDold extends SourceXml {
	public SourceAMDold() {
		sourceKey = "amd";
		fullNameId = R.string.source_amd_full;
		flagId = R.drawable.flag_amd;
		continentId = R.string.continent_asia;
		homeCurrency = "AMD";
		origName = "Հայաստանի Կենտրոնական Բանկ";
		defaultFromto = "USD/" + homeCurrency;

		url = "https://www.cba.am/_layouts/rssreader.aspx?rss=280F57B8-763C-4EE4-90E0-8136C13E47DA";
		link = "https://www.cba.am/";
		tags = new String[]{"lastBuildDate", "item", "guid", "title", "title", null, "pubDate"};
		mapChange = new HashMap<>();
		mapChange.put("ARP", "ARS");
		mapChange.put("BRC", "BRL");
		sdfIn = new SimpleDateFormat("M/d/yyyy hh:mm:ss aa", Locale.ENGLISH);


		pairsNotCheck = "NLG/AMD;FIM/AMD;SKK/AMD;EEK/AMD;LTL/AMD;ESP/AMD;ITL/AMD;DEM/AMD;FRF/AMD;LVL/AMD;GRD/AMD;IEP/AMD;BEF/AMD;PTE/AMD;ATS";
		currencies = "AED/AUD/BRL/BYN/CAD/CHF/CNY/CZK/EUR/GBP/GEL/HKD/INR/IRR/JPY/KGS/KZT/NOK/PLN/RUB/SEK/SGD/TJS/UAH/USD/UZS/XDR/XAU/XAG/NZD";

		if (Helps.DATABASE != null) {
			myRef = Helps.DATABASE.getReference(sourceKey + "-content");
			myRef.addValueEventListener(new MyValueEventListener(this));
		}
	}

	@Override
	protected String getValue(Element elem, Source.TAG key, String[] tags, Boolean[] isAttribute) {
		// CharCode keeps the first three characters. Nominal is the text between the first and the
		// last ' - ', and Value is what follows the last one, so 'USD - 10 - 4000.5' yields 'USD',
		// '10' and '4000.5'. The Nominal cut needs two separators in the text.
		String value = super.getValue(elem, key, tags, isAttribute);
		switch (key)  {
			case CharCode:
				return value.substring(0, 3);
			case Nominal:
				return value.substring(value.indexOf(" - ")+3, value.lastIndexOf(" - "));
			case Value:
				return value.substring(value.lastIndexOf(" - ")+3);
		}
		return value;
	}
}
