/*
 * Configures the Israeli source for the shared XML parser: the element names in tags, the date
 * pattern of the update element and the currencies offered; no parsing step is overridden.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SourceILS extends SourceXml {
	public SourceILS() {
		this.sourceKey = "ils";
		this.fullNameId = R.string.source_ils_full;
		this.flagId = R.drawable.flag_ils;
		this.continentId = R.string.continent_asia;

		this.homeCurrency = "ILS";
		this.origName = "בנק ישראל";
		this.defaultFromto = "USD/" + this.homeCurrency;

		this.url = "http://www.bankisrael.gov.il/currency.xml";
		this.link = "http://www.bankisrael.gov.il/";
		// Entries follow Source.TAG order, with the date element first.
		this.tags = new String[] { "LAST_UPDATE", "CURRENCY", "CURRENCYCODE", "UNIT", "RATE" };
		sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		currencies = "USD/GBP/JPY/EUR/AUD/CAD/DKK/NOK/ZAR/SEK/CHF/JOD/LBP/EGP";
	}
}
