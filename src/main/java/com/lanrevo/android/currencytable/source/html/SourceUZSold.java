/*
 * Reads the central bank's printable rate page and turns each row of its first tbody into a
 * currency/UZS entry, taking the value date from the text after "exchange rates since ". The
 * constructor only sets fixed metadata. getElementsMap does the fetch and parse, sets datetime as
 * a side effect, and returns the map, or null when the page or the table is missing.
 */
package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceUZSold extends SourceHtml {
	public SourceUZSold() {
		sourceKey = "uzs";
		fullNameId = R.string.source_uzs_full;
		flagId = R.drawable.flag_uzs;
		continentId = R.string.continent_asia;
		homeCurrency = "UZS";
		origName = "Ўзбекистон Республикаси Марказий банки";
		defaultFromto = "USD/" + homeCurrency;
		url = "https://www.cbu.uz/en/?print-rate-up=Y";
		link = "https://www.cbu.uz/";
		sdfIn = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
		currencies = "AUD/CAD/CNY/DKK/ISK/JPY/KRW/KWD/LBP/MYR/NOK/RUB/SGD/SEK/CHF/AED/EGP/GBP/USD/TRY/XDR/EUR/UAH/PLN";
	}

	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> r = new HashMap<>();
		String content = UrlContent.getInstance().readContent(getUrl());
		if (content == null) return null;
		datetime = getDatetime(content);
		String table = getSubstring(content, "<tbody>", "</tbody>");
		if (table == null) return null;
		// Splitting on "<tr" leaves a leading fragment before the first row; that fragment, like
		// any row getRateElement cannot read, yields null and is skipped.
		String[] lines = table.split("<tr");
		for (String s : lines) {
			RateElement e = getRateElement(s, 2, 1, 4);
			if (e != null) {
				// keep only the leading number, drop any trailing text
				int p = e.nominal.indexOf(" ");
				if (p > 0) e.nominal = e.nominal.substring(0, p);
				p = e.rate.indexOf(" ");
				if (p > 0) e.rate = e.rate.substring(0, p);
				// Keys look like "USD/UZS"; a repeated currency overwrites the earlier row.
				r.put(e.currency + "/" + homeCurrency, e);
			}
		}
		return r;
	}

	protected String getDatetime(String content) {
		String s = stripAllHtml(getSubstring(content, "exchange rates since ", "<"));
		// An empty string, not null, marks an unknown date.
		if (s == null) return "";
		return formatDatetime(s);
	}

}
