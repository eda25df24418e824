/*
 * Reads the official rate page, lower-cases the table's upper-case row and cell tags, and parses
 * each row into a RateElement keyed as code/ALL. The nominal comes from a bracketed cell, and 1 is
 * used when no usable bracket is found. The date comes from the "Last update:" label. The
 * constructor subscribes to "all-content" when Helps.DATABASE is set.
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

public class SourceALL extends SourceHtml {

	public SourceALL() {
		super();
		this.sourceKey = "all";
		fullNameId = R.string.source_all_full;
		flagId = R.drawable.flag_all;
		continentId = R.string.continent_europe;
		homeCurrency = "ALL"; // can be 3 letters ISO 4217 code

		origName = "Banka e Shqipërisë";
		defaultFromto = "USD" + "/" + homeCurrency;

		url = "https://www.bankofalbania.org/Markets/Official_exchange_rate/";
		link = "https://www.bankofalbania.org/";
		sdfIn = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
		
		mapChange = new HashMap<String, String>();
		// The page labels special drawing rights as SDR, and this entry maps it to the ISO code
		// XDR.
		mapChange.put("SDR", "XDR");
		
		currencies = ("USD/EUR/GBP/CHF/JPY/AUD/CAD/SEK/NOK/DKK/XDR/XAU/XAG/CNY/CNH/TRY");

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
		datetime = getDatetime(content);
		
		String substring = getSubstring(content, "<TABLE", "</TABLE>");
		if (substring == null) {
			return null;
		}
		// The split below uses lower-case "<tr", so without these replacements an upper-case table
		// would give no row pieces.
		substring = substring.replace("<TABLE", "<table");
		substring = substring.replace("<TR", "<tr");
		substring = substring.replace("<TD", "<td");
		
		datetime = getDatetime(content);
		
		// Row layout: currency code, "(nominal)", name, rate

		String[] lines = substring.split("<tr");
		for (String line : lines) {
			// With these column arguments, the element's nominal field holds the bracketed cell,
			// which is trimmed to its inner text next.
			RateElement rateElement = getRateElement(line, 2, 1, 3);
			if (rateElement != null) {
				// A cell of "(100)" gives nominal "100".
				String nominal = getSubstring(rateElement.nominal, "(", ")");
				// With no brackets, or with inner text starting with "o", the nominal falls back
				// to "1".
				if (nominal == null || nominal.startsWith("o")) {
					nominal = "1";
				}
				rateElement.nominal = nominal;
				mapElements.put(rateElement.currency + "/" + homeCurrency, rateElement);
			}
		}

		return mapElements;
	}

	protected String getDatetime(String content) {
		// The date text sits between the "Last update:" label's closing span and the next <em>,
		// and it is stripped and trimmed before sdfIn parses it.
		String datetime = getSubstring(content, "Last update:</span>", "<em>");
		datetime = stripAllHtml(datetime);
		if (datetime == null) {
			return "";
		}
		return formatDatetime(stripAllHtml(datetime).trim());
	}

}
