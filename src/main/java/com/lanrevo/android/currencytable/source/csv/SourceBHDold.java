/*
 * Configures a CSV rate source for BHD whose rows hold a currency code in column 0 and a value in
 * column 1, with no date or nominal column. The content has no date, so the parent's parsing runs
 * with the current date as the content timestamp.
 */
package com.lanrevo.android.currencytable.source.csv;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SourceBHDold extends SourceCsv {

	public SourceBHDold() {
		sourceKey = "bhd";
		fullNameId = R.string.source_bhd_full;
		flagId = R.drawable.flag_bhd;
		continentId = R.string.continent_asia;
		homeCurrency = "BHD";
		origName = "مصرف البحرين المركزي";
		defaultFromto = "USD/" + homeCurrency;
		url = "https://www.cbb.gov.bh/cbbapi/database/currencies/";
		link = "https://www.cbb.gov.bh/";

		sdfIn = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
		currencies = "AED/ANG/AUD/BDT/CAD/CHF/CNY/EGP/EUR/" +
				"GBP/HKD/IDR/INR/JOD/JPY/KWD/LBP/LKR/MAD/NOK/" +
				"NPR/NZD/OMR/PHP/PKR/QAR/SAR/SGD/THB/TND/TRY/USD";

		// posDate -1 turns off the per-row date check in getElementsMap, and posNominal -1 makes
		// getNominal return "1" for every row.
		posDate = -1;
		posNominal = -1;
		posCharCode = 0;
		posValue = 1;
		delimiter = ",";
		// The content listener is attached to the database reference named sourceKey plus
		// "-content" only when a database is present.
		if (Helps.DATABASE != null) {
			myRef = Helps.DATABASE.getReference(sourceKey + "-content");
			myRef.addValueEventListener(new MyValueEventListener(this));
		}
	}

	// The content carries no date, so the current date is used
	@Override
	protected String getContentDatetime(String[] lines) {
		return sdfOut.format(new Date());
	}

}
