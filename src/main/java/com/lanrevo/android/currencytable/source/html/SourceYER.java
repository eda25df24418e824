/*
 * Reads the Central Bank of Yemen exchange rate report and turns each row of its first tbody into
 * a "CODE/YER" entry. Only after the table is parsed does it set datetime, from the text after
 * "Rates Against YER". That label is looked up first in mixed case, then in upper case. The
 * constructor registers a "yer-content" database listener when a database is available.
 */
package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceYER extends SourceHtml {
	public SourceYER() {
		sourceKey = "yer";
		fullNameId = R.string.source_yer_full;
		flagId = R.drawable.flag_yer;
		continentId = R.string.continent_asia;
		homeCurrency = "YER";
		origName = "البنك المركزي اليمني";
		hasBuySell = true;
		defaultFromto = "USD/" + homeCurrency;
		url = "https://www.centralbank.gov.ye/Home/ExchangeRateReport";
		link = "https://www.centralbank.gov.ye/";
		sdfIn = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

		mapChange = new HashMap<>();
		mapChange.put("Euro", "EUR");

		currencies = "USD/GBP/EUR/SAR/KWD/AED/EGP/BHD/QAR/JOD/JPY/CHF/SEK/OMR/CNY";
		if (Helps.DATABASE != null) {
			myRef = Helps.DATABASE.getReference(sourceKey + "-content");
			myRef.addValueEventListener(new MyValueEventListener(this));
		}
	}

	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> r = new HashMap<>();
		String content = UrlContent.getInstance().readContent(getUrl());
		if (content == null) return null;
		// The start marker omits ">", so a tbody tag that carries attributes still matches.
		String tab = getSubstring(content, "<tbody", "</tbody>");
		if (tab == null) return null;
		String[] lines = tab.split("<tr");
		for (String s : lines) {
			RateElement e = getRateElement(s, 2, -1, 3, -1, 4);
			if (e != null) r.put(e.currency + "/" + homeCurrency, e);
		}
		// datetime is set after the table parse, so when the page or table is missing the previous
		// datetime is kept.
		datetime = getDatetime(content);
		return r;
	}

	protected String getDatetime(String content) {
		String r = getSubstring(content, "Rates Against YER", "<");
		// Falls back to the upper-case label when the mixed-case one is absent.
		if (r == null) r = getSubstring(content, "RATES AGAINST YER", "<");
		if (r == null) return "";
		return formatDatetime(r.trim());
	}

}
