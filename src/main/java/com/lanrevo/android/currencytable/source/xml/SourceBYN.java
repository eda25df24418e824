/*
 * Configures the BYN source from two feeds: currency rates at url read with tags, and metal prices
 * at url2 read with tags2 and isAttribute2. The metal feed identifies metals by number, so
 * mapChange turns those ids into the mixed-case codes listed in currencies.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class SourceBYN extends SourceXml {
	public SourceBYN() {
		sourceKey = "byn";
		fullNameId = R.string.source_byn_full;
		flagId = R.drawable.flag_byn;
		continentId = R.string.continent_europe;
		homeCurrency = "BYN";
		origName = "Нацыянальны банк Рэспублікi Беларусь";
		defaultFromto = "USD/" + homeCurrency;

		url = "https://www.nbrb.by/Services/XmlExRates.aspx";
		link = "https://www.nbrb.by/";
		tags = new String[]{"Date", "Currency", "CharCode", "Scale", "Rate"};
		isAttribute[Source.TAG.Date.ordinal()] = true;
		sdfIn = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
		currencies = "AUD/UAH/DKK/USD/EUR/XDR/PLN/JPY/IRR/ISK/CAD/CNY/KWD/MDL/NOK/RUB/SGD/KGS/KZT/TRY/GBP/CZK/SEK/CHF/NZD/AMD/XAu/XAg/XPt/XPd";
		mapChange = new HashMap<>();
		// Metal ids '0' to '3' become 'XAu', 'XAg', 'XPt' and 'XPd', whose spelling matches the
		// entries in currencies.
		mapChange.put("0", "XAu");
		mapChange.put("1", "XAg");
		mapChange.put("2", "XPt");
		mapChange.put("3", "XPd");

		url2 = "https://www.nbrb.by/Services/XmlMetals.aspx";
		tags2 = new String[]{"toDate", "AccountPrice", "MetalId", "1", "Price"};
		// Marks the Date and CharCode entries of the metal feed's flags, which cover the toDate
		// and MetalId tags.
		isAttribute2[Source.TAG.Date.ordinal()] = isAttribute2[Source.TAG.CharCode.ordinal()] = true;

		if (Helps.DATABASE != null) {
			myRef = Helps.DATABASE.getReference(sourceKey + "-content");
			myRef.addValueEventListener(new MyValueEventListener(this));
		} 
    }
}
