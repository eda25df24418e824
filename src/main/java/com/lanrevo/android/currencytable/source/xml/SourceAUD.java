/*
 * Configures the AUD source for the SourceXml reader: one feed whose rates are quoted from the
 * home currency (ALL_FROM_HOME), so the default pair is AUD/USD rather than USD/AUD.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class SourceAUD extends SourceXml {
	public SourceAUD() {
		sourceKey = "aud";
		fullNameId = R.string.source_aud_full;
		flagId = R.drawable.flag_aud;
		continentId = R.string.continent_oceania;
		homeCurrency = "AUD";
		pairsTyp = Source.PairsTyp.ALL_FROM_HOME;
		origName = "Reserve Bank of Australia";
		defaultFromto = homeCurrency + "/USD";
		url = "https://www.rba.gov.au/rss/rss-cb-exchange-rates.xml"; 
		link = "https://www.rba.gov.au/";
		tags = new String[]{"cb:period", "item", "cb:targetCurrency", "1", "cb:value", null, "cb:period"};
		sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		mapChange = new HashMap<>();
		// Renames the feed's SDR code to XDR, the code listed in currencies.
		mapChange.put("SDR", "XDR");
		pairsNotCheck = "AUD/XXX";
		currencies = "PHP/CAD/CHF/CNY/EUR/GBP/HKD/IDR/INR/JPY/KRW/MYR/NZD/SGD/THB/TWD/USD/VND/XDR/PGK";

		// A MyValueEventListener for this source is attached to the 'aud-content' node only when
		// the shared database handle exists.
		if (Helps.DATABASE != null) {
			myRef = Helps.DATABASE.getReference(sourceKey + "-content");
			myRef.addValueEventListener(new MyValueEventListener(this));
		} 
    }
}
