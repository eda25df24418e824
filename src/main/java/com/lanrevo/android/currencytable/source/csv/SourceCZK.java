/*
 * Configures a pipe-delimited rate source for CZK whose rows hold nominal, code and value in
 * columns 2, 3 and 4. The content date is read from the first line through the overridden
 * getDatetime, and posDate -1 keeps rows from being date-filtered.
 */
package com.lanrevo.android.currencytable.source.csv;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SourceCZK extends SourceCsv {

	public SourceCZK() {
		sourceKey = "czk";
		fullNameId = R.string.source_czk_full;
		flagId = R.drawable.flag_czk;
		continentId = R.string.continent_europe;
		homeCurrency = "CZK";
		origName = "Česká národní banka";
		defaultFromto = "USD/" + homeCurrency;
		hasBuySell = false;
		url = "https://www.cnb.cz/en/financial_markets/foreign_exchange_market/exchange_rate_fixing/daily.txt";
		link = "https://www.cnb.cz/";
		posDate = -1;
		posCharCode = 3;
		posNominal = 2;
		posValue = 4;
		datePlace = DatePlace.FIRST_LINE;
		// The delimiter is a regular expression for String.split, so the pipe is escaped;
		// unescaped, it would split between every character.
		delimiter = "\\|";
		sdfIn =  new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
		currencies = "AUD/BRL/CAD/CNY/DKK/EUR/HKD/HUF/XDR/INR/IDR/ILS/ISK/JPY/MYR/MXN/NZD/NOK/PHP/PLN/RON/RUB/SGD/ZAR/KRW/SEK/CHF/THB/TRY/GBP/USD";
		if (Helps.DATABASE != null) {
			myRef = Helps.DATABASE.getReference(sourceKey + "-content");
			myRef.addValueEventListener(new MyValueEventListener(this));
		}
	}

	/**
	 * Keeps the first 11 characters of the first element, a two-digit day, three-letter month and
	 * four-digit year with spaces, and parses them with sdfIn. A first element of 11 characters or
	 * fewer is returned as it is, unformatted.
	 */
	@Override
	protected String getDatetime(String[] elements) {
		if (elements == null || elements.length == 0) {
			return null;
		}
		String datetime = elements[0];

		if (datetime.length() > 11) {
			datetime = datetime.substring(0, 11);
			datetime = formatDatetime(datetime);
		}
		return datetime;
	}

}
