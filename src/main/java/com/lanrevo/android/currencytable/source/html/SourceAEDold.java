/*
 * Reads a bank's exchange-rate table by GET and keeps the part after the "Sell" header cell. It
 * splits that part into rows and turns each row into a RateElement keyed as code/AED. The
 * constructor sets the same sourceKey "aed" as SourceAED, so both register on the same
 * "aed-content" database reference when Helps.DATABASE is set. The timestamp is the time of the
 * fetch, not a date from the page.
 */
package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceAEDold extends SourceHtml {

	public SourceAEDold() {
		super();
		this.sourceKey = "aed";
		fullNameId = R.string.source_aed_full;
		flagId = R.drawable.flag_aed;
		continentId = R.string.continent_asia;
		homeCurrency = "AED";
		hasBuySell = true;
		origName = "بنك الفجيرة الوطني";
		defaultFromto = "USD" + "/" + homeCurrency;

		url = "https://nbf.ae/en/tools-and-support/foreign-exchange-rates";
		link = "https://nbf.ae";
		sdfIn = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		// Currency that will be displayed in the list as default.
		currencies = ("USD/EUR/GBP/JPY/CHF/CAD/AUD/DKK/SEK/HKD/SGD/ZAR/SAR/QAR/OMR/KWD/BHD/"
				+ "INR/LKR/PKR/XAU/XAG/XPT/XPD/MYR/THB/CNY/CNH/KRW/KES/NOK/JOD/PLN");

		if (Helps.DATABASE != null) {
			myRef = Helps.DATABASE.getReference(sourceKey + "-content");
			myRef.addValueEventListener(new MyValueEventListener(this));
		}
	}

	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> mapElements = new HashMap<>();

		String content = UrlContent.getInstance().readContent(this.getUrl());
		if (content == null) {
			return null;
		}
		datetime = sdfOut.format(new Date());
		// Starting after the ">Sell<" header text leaves the header row out of the row pieces; a
		// missing marker or a missing table end returns null.
		String substring = getSubstring(content, ">Sell<", "</table>");
		if (substring == null) {
			return null;
		}
		// Each piece begins just after a row start, so it holds that row's cells.
		String[] lines = substring.split("<tr");
		for (String line : lines) {
			// A null result means the piece gave no rate, for example a leading fragment, and it
			// is left out of the map.
			RateElement rateElement = getRateElement(line, 1, -1, 2, -1, 3);
			if (rateElement != null) {
				mapElements.put(rateElement.currency + "/" + homeCurrency, rateElement);
			}
		}
		return mapElements;
	}
}
