/*
 * Configures the CSV source with key "ltl": its feed URL, home currency LTL, default pair USD/LTL,
 * CSV field positions and a yyyy.MM.dd date format, all set in inherited fields.
 */
package com.lanrevo.android.currencytable.source.csv;

import com.lanrevo.android.currencytable.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SourceLTL extends SourceCsv{

	public SourceLTL() {
		sourceKey = "ltl";
		fullNameId = R.string.source_ltl_full;
		flagId = R.drawable.flag_ltl;
		continentId = R.string.continent_europe;
		url = "http://www.lb.lt/exchange/Results.asp?lang=e&S=csv";
		link = "http://www.lb.lt/";
		homeCurrency = "LTL";
		origName = "Lietuvos Bankas";
		defaultFromto = "USD/"+homeCurrency;
		// Column indexes within each CSV row: code 1, nominal 2, value 3, date 4.
		posDate = 4;
		posCharCode = 1;
		posNominal  = 2;
		posValue   = 3;

		sdfIn = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH); // format=2013.04.20
		currencies = "AUD/BGN/BYR/CAD/CHF/CNY/CZK/DKK/EUR/GBP/HRK/HUF/ISK/JPY/KZT/LVL/MDL/NOK/PLN/RON/RUB/SEK/TRY/UAH/USD/XDR/";
	}

}
