/*
 * Configures a CSV source for NGN whose rows name currencies in words, which mapChange turns into
 * codes. Through the parent's getCharCode, a row whose name isn't a key is dropped. The date is
 * read from column 0 of the second line with "MM/dd/yyyy", and rows whose column-0 date differs
 * are skipped. Buy values come from column 4 and sell values from column 6.
 */
package com.lanrevo.android.currencytable.source.csv;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class SourceNGNold extends SourceCsv {

	public SourceNGNold() {
		sourceKey = "ngn";
		fullNameId = R.string.source_ngn_full;
		flagId = R.drawable.flag_ngn;
		continentId = R.string.continent_africa;
		homeCurrency = "NGN";
		origName = "Central Bank of Nigeria";
		defaultFromto = "USD/" + homeCurrency;
		url = "https://www.cbn.gov.ng/Functions/export.asp?tablename=exchange";
		link = "https://www.cbn.gov.ng";
		mapChange = new HashMap<>();
		mapChange.put("SWISS FRANC", "CHF");
		mapChange.put("YUAN/RENMINBI", "CNY");
		mapChange.put("DANISH KRONA", "DKK");
		mapChange.put("EURO", "EUR");
		mapChange.put("POUNDS STERLING", "GBP");
		mapChange.put("YEN", "JPY");
		mapChange.put("RIYAL", "SAR");
		mapChange.put("US DOLLAR", "USD");
		mapChange.put("SDR", "XDR");
		mapChange.put("CFA", "XOF");
		mapChange.put("SOUTH AFRICAN RAND", "ZAR");

		datePlace = DatePlace.SECOND_LINE;
		currencies = "CHF/CNY/DKK/EUR/GBP/JPY/SAR/USD/XDR/ZAR/XOF";
		sdfIn =  new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);

		posDate = 0;
		posCharCode = 1;
		// There is no nominal column, so each rate is taken per one unit.
		posNominal = -1;
		posValue = 4;
		posValueSell = 6;
		// hasBuySell makes getValueSell read column 6 instead of returning null.
		hasBuySell = true;
		if (Helps.DATABASE != null) {
			myRef = Helps.DATABASE.getReference(sourceKey + "-content");
			myRef.addValueEventListener(new MyValueEventListener(this));
		}
	}
}
