/*
 * Reads the BCEAO French home page, takes the rate table that follows the "Achat" header, and
 * stores each readable row as "CODE/XOF". The date follows "Cours des devises du " and is parsed
 * with a French-locale pattern that includes a weekday. The constructor also fills mapChange with
 * French currency names mapped to codes. It attaches a database listener on "xof-content" when a
 * database exists.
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

public class SourceXOF extends SourceHtml {
	public SourceXOF() {
		sourceKey = "xof";
		fullNameId = R.string.source_xof_full;
		flagId = R.drawable.flag_xof;
		continentId = R.string.continent_africa;
		homeCurrency = "XOF";
		hasBuySell = true;
		origName = "Banque Centrale des Etats de l'Afrique de l'Ouest (BCEAO)";
		defaultFromto = "EUR/" + homeCurrency;
		url = "https://www.bceao.int/fr";
		link = "https://www.bceao.int/";
		mapChange = new HashMap<>();
		mapChange.put("Euro", "EUR");
		mapChange.put("Dollar us", "USD");
		mapChange.put("Yen japonais", "JPY");
		mapChange.put("Livre sterling", "GBP");
		mapChange.put("Franc suisse", "CHF");
		mapChange.put("Dollar canadien", "CAD");
		mapChange.put("Yuan chinois", "CNY");
		mapChange.put("Dirham Emirats Arabes Unis", "AED");
		// Locale.FRENCH is needed so the French weekday and month names in the page's date can be
		// parsed.
		sdfIn = new SimpleDateFormat("EEE d MMM yyyy", Locale.FRENCH);
		currencies = "EUR/USD/JPY/GBP/CHF/CAD/CNY/AED";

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
		datetime = getDatetime(content);
		// Starting after the "Achat" header cell skips the header row, so only data rows are
		// split.
		String table = getSubstring(content, "<th>Achat</th>", "</table>");
		if (table == null) return null;
		String[] lines = table.split("<tr");
		for (String s : lines) {
			RateElement e = getRateElement(s, 1, -1, 3, -1, 2);
			// Rows getRateElement cannot read return null and are skipped; a repeated code
			// overwrites the earlier row.
			if (e != null) r.put(e.currency + "/" + homeCurrency, e);
		}
		return r;
	}

	protected String getDatetime(String content) {
		String s2 = getSubstring(content, "Cours des devises du ", "<");
		// Missing date text yields an empty string.
		if (s2 == null) return "";
		// Trimming removes spaces around the date before the pattern is applied.
		return formatDatetime(s2.trim());
	}

}
