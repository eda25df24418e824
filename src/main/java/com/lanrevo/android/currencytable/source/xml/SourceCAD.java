/*
 * Configures the CAD source, whose rates are quoted into the home currency (ALL_TO_HOME). It
 * cleans two kinds of value returned by the base getValue: currency codes longer than three
 * characters and numbers with thousands separators.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.w3c.dom.Element;

public class SourceCAD extends SourceXml {
	public SourceCAD() {
		sourceKey = "cad";
		fullNameId = R.string.source_cad_full;
		flagId = R.drawable.flag_cad;
		continentId = R.string.continent_america;
		homeCurrency = "CAD";
		pairsTyp = Source.PairsTyp.ALL_TO_HOME;
		origName = "Bank of Canada";
		defaultFromto = "USD/" + homeCurrency;

		url = "https://www.bankofcanada.ca/valet/fx_rss/"; 
		link = "https://www.bankofcanada.ca/";
		tags = new String[]{"dc:date", "item", "cb:targetCurrency", "1", "cb:value", null, "dc:date"};
		// The quoted 'T' matches the literal letter between date and time in dc:date values.
		sdfIn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
		currencies = "AUD/BRL/CNY/EUR/HKD/INR/IDR/JPY/MXN/NZD/NOK/PEN/RUB/SAR/SGD/ZAR/KRW/SEK/CHF/TWD/TRY/GBP/USD";

		if (Helps.DATABASE != null) {
			myRef = Helps.DATABASE.getReference(sourceKey + "-content");
			myRef.addValueEventListener(new MyValueEventListener(this));
		} 
    }

	@Override
	protected String getValue(Element xmlRoot, Source.TAG key, String[] tags, Boolean[] isAttribute) {
		// Null results pass through untouched. A code text 'USDX' becomes 'USD' and a value
		// '1,234.5' becomes '1234.5'; other keys are returned as read.
		String ret = super.getValue(xmlRoot, key, tags, isAttribute);
		if (key == Source.TAG.CharCode && ret != null && ret.length() > 3) { // keep only the three-letter code
			ret = ret.substring(0, 3);
		} else if (key == Source.TAG.Value && ret != null) { // drop thousands separators
			ret = ret.replaceAll(",", "");
		}
		return ret;
	}
}
