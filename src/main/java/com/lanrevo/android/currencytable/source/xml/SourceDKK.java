/*
 * Configures the DKK source, whose code, rate and date are flagged as attributes. It replaces date
 * lookup: getDatetime ignores tags and reads the id attribute of the first dailyrates element
 * directly.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SourceDKK extends SourceXml {
	public SourceDKK() {
		sourceKey = "dkk";
		fullNameId = R.string.source_dkk_full;
		flagId = R.drawable.flag_dkk;
		continentId = R.string.continent_europe;
		homeCurrency = "DKK";
		origName = "Danmarks Nationalbank";;
		defaultFromto = "USD/" + homeCurrency;

		url = "https://www.nationalbanken.dk/_vti_bin/DN/DataService.svc/CurrencyRatesXML?lang=en"; 
		link = "https://www.nationalbanken.dk/";
		tags = new String[]{"dailyrates.id", "currency",
				"code", "100", "rate", null, null};

		// Sets the CharCode, Value and Date flags, so the code, rate and dailyrates.id tags are
		// treated as attribute names.
		isAttribute[Source.TAG.CharCode.ordinal()] = isAttribute[Source.TAG.Value.ordinal()] = isAttribute[Source.TAG.Date.ordinal()] = true;

		sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		currencies = "AUD/BRL/CAD/CHF/CNY/CZK/EUR/GBP/HKD/HUF/IDR/ILS/INR/ISK/JPY/KRW/MXN/MYR/NOK/NZD/PHP/PLN/RON/RUB/SEK/SGD/THB/TRY/USD/XDR/ZAR";
		if (Helps.DATABASE != null) {
			myRef = Helps.DATABASE.getReference(sourceKey + "-content");
			myRef.addValueEventListener(new MyValueEventListener(this));
		} 
    }

	@Override
	protected String getDatetime(Element xmlRoot, String[] tags, Boolean[] isAttribute) {
		NodeList dates = xmlRoot.getElementsByTagName("dailyrates");
		Element firstElement = (Element) dates.item(0);
		// The id attribute holds the date text, which formatDatetime parses with sdfIn as
		// yyyy-MM-dd; the 'dailyrates.id' entry in tags is not used here. The document must
		// contain a dailyrates element with an id, or the chained calls throw a
		// NullPointerException.
		String tmp = firstElement.getAttributes().getNamedItem("id").getNodeValue();
		return formatDatetime(tmp);
	}
}
