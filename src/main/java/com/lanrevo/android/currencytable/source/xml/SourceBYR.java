/*
 * Configures the Belarusian rate source for the shared XML parser, which reads two feeds. The
 * currency feed is described by url, tags and isAttribute, and the precious-metals feed by url2,
 * tags2 and isAttribute2. The metal feed's numeric IDs are renamed through mapChange to the four
 * metal codes at the end of currencies.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class SourceBYR extends SourceXml {
	public SourceBYR() {
		this.sourceKey = "byr";
		this.fullNameId = R.string.source_byr_full;
		this.flagId = R.drawable.flag_byr;
		this.continentId = R.string.continent_europe;

		this.homeCurrency = "BYR";
		this.origName = "Нацыянальны банк Рэспублiкi Беларусь";

		this.defaultFromto = "USD/" + this.homeCurrency;
		this.url = "http://www.nbrb.by/Services/XmlExRates.aspx";
		this.link = "http://www.nbrb.by/";

		this.tags = new String[] { "Date", "Currency", "CharCode", "Scale", "Rate" };
		// The date is read from an attribute rather than from element text; isAttribute and tags
		// are indexed by Source.TAG ordinal.
		isAttribute[Source.TAG.Date.ordinal()] = true;

		sdfIn = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);

		currencies = "AUD/BGN/UAH/DKK/USD/EUR/XDR/PLN/JPY/IRR/ISK/CAD/CNY/KWD/LVL/LTL/MDL/NOK/RUB/SGD/KGS/KZT/TRY/GBP/CZK/SEK/CHF/XAu/XAg/XPt/XPd";

		mapChange = new HashMap<String, String>();
		mapChange.put("0", "XAu");
		mapChange.put("1", "XAg");
		mapChange.put("2", "XPt");
		mapChange.put("3", "XPd");
		url2 = "http://www.nbrb.by/Services/XmlMetals.aspx";
		tags2 = new String[] { "toDate", "AccountPrice", "MetalId", "1", "Price" };
		// In the metals feed, both the date and the metal ID are attributes.
		isAttribute2[Source.TAG.Date.ordinal()] = isAttribute2[Source.TAG.CharCode.ordinal()] = true;
	}
}
