/*
 * Scrapes the BEAC home page, where each currency sits in its own "taux_de_change" div. Each div
 * is cut into pieces at "</div>" and scanned for a code piece, a "middle" value and a "right"
 * value. Only blocks with all three, and no "N/A" in the middle value, become entries keyed like
 * "EUR/XAF". The constructor also subscribes to the "xaf-content" database reference when a
 * database is available.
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

public class SourceXAF extends SourceHtml {
	public SourceXAF() {
		sourceKey = "xaf";
		fullNameId = R.string.source_xaf_full;
		flagId = R.drawable.flag_xaf;
		continentId = R.string.continent_africa;
		homeCurrency = "XAF";
		origName = "Banque des États de l'Afrique centrale (BEAC)";
		defaultFromto = "EUR/" + homeCurrency;
		hasBuySell = true;
		url = "https://www.beac.int/";
		link = url;
		sdfIn = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		currencies = "EUR/CHF/GBP/CAD/JPY/CNY/USD/ZAR/MAD/AED/DKK/SAR/SEK";
		// The listener is attached only when Helps.DATABASE exists, so the source still runs
		// without a database.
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
		datetime = formatDatetime(getSubstring(content, "Date de valeur : ", "\\."));
		// Narrowing to the span from the first rate block to "date_source_taux" keeps the split
		// below from picking up unrelated divs on the page.
		content = getSubstring(content, "<div class=\"taux_de_change\"", "date_source_taux");
		if (content == null) return null;
		String[] c = content.split("<div class=\"taux_de_change\"");
		for (String x : c) {
			String[] p = x.split("</div>");
			String s = null;
			String s2 = null;
			String s3 = null;
			for (String y : p) {
				// The code is the text between the style's "px;\">" and the first "/"; for
				// example, a piece ending in px;">EUR/XAF gives "EUR".
				if (y.contains("code_valeur")) s = getSubstring(y, "px;\">", "/");
				if (y.contains("\"middle\"")) s2 = stripAllHtml(y);
				if (y.contains("\"right\"")) s3 = stripAllHtml(y);
			}
			// Blocks missing any of the three pieces, including the fragment before the first
			// block, are dropped.
			if (s != null && s2 != null && s3 != null && !s2.contains("N/A")) {
				RateElement e = new RateElement(s, "1", s2, s3);
				r.put(s + "/" + homeCurrency, e);
			}
		}
		return r;
	}

}
