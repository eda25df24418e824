/*
 * Configures the BGN source, whose feed is read as a list of ROW elements through the tags below.
 * Its getDatetime takes the date from a row instead of the document root. It returns null when
 * that row holds the heading 'Date' instead of a date.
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

public class SourceBGN extends SourceXml {
	public SourceBGN() {
		sourceKey = "bgn";
		fullNameId = R.string.source_bgn_full;
		flagId = R.drawable.flag_bgn;
		continentId = R.string.continent_europe;
		homeCurrency = "BGN";
		origName = "Българска народна банка";
		defaultFromto = "USD/" + homeCurrency;
		url = "https://www.bnb.bg/Statistics/StExternalSector/StExchangeRates/StERForeignCurrencies/?download=xml"; 
		link = "https://www.bnb.bg/";
		tags = new String[]{"CURR_DATE", "ROW", "CODE", "RATIO", "RATE", null, "CURR_DATE"};
		// Leaves the 'Код/BGN' pair out of checking, since it is not a currency pair.
		pairsNotCheck = "Код/BGN";
		sdfIn = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
		currencies = "AUD/BRL/CAD/CHF/CNY/CZK/DKK/GBP/HKD/HUF/IDR/ILS/INR/ISK/JPY/KRW/MXN/MYR/NOK/NZD/PHP/PLN/RON/RUB/SEK/SGD/THB/TRY/USD/XAU/ZAR";
		if (Helps.DATABASE != null) {
			myRef = Helps.DATABASE.getReference(sourceKey + "-content");
			myRef.addValueEventListener(new MyValueEventListener(this));
		}
    }

	@Override
	protected String getDatetime(Element xmlRoot, String[] tags, Boolean[] isAttribute) {
		NodeList dates = xmlRoot.getElementsByTagName(tags[Source.TAG.Item.ordinal()]);
		// Index 1 is the second ROW, so the first one is skipped. If its CURR_DATE text is 'Date',
		// there is no usable date, and null is returned instead of a parse attempt.
		Element firstElement = (Element) dates.item(1);
		String tmp = getValue(firstElement, Source.TAG.Date, tags, isAttribute);
		if ("Date".equals(tmp) ) {
			return null;
		}
		return formatDatetime(tmp);
	}
}
