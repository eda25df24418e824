/*
 * Reads the IMF page of SDR rates and builds entries in both directions from two of its tables:
 * keys are "CODE/XDR" from one table and "XDR/CODE" from the other. The constructor derives
 * currencies from mapChange, so every mapped code appears as a pair each way, and it sets pairsTyp
 * to MISC. Cell text has thousands separators and trailing zeros removed before it is stored. The
 * date comes from the first centered header cell.
 */
package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.Source;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceXDR extends SourceHtml {
	public SourceXDR() {
		sourceKey = "xdr";
		fullNameId = R.string.source_xdr_full;
		flagId = R.drawable.flag_xdr;
		continentId = R.string.worldwide;
		homeCurrency = "XDR";
		pairsTyp = Source.PairsTyp.MISC;
		origName = "International Monetary Fund";
		hasBuySell = false;
		defaultFromto = homeCurrency + "/EUR";
		url = "https://www.imf.org/external/np/fin/data/rms_five.aspx";
		link = "https://www.imf.org/";
		// The pattern has two spaces between day and year, matching the page's date text.
		sdfIn = new SimpleDateFormat("MMM dd,  yyyy", Locale.ENGLISH);

		mapChange = new HashMap<>();
		mapChange.put("Euro", "EUR");
		mapChange.put("Japanese yen", "JPY");
		mapChange.put("U.K. pound", "GBP");
		mapChange.put("U.S. dollar", "USD");
		mapChange.put("Algerian dinar", "DZD");
		mapChange.put("Australian dollar", "AUD");
		mapChange.put("Botswana pula", "BWP");
		mapChange.put("Brazilian real", "BRL");
		mapChange.put("Brunei dollar", "BND");
		mapChange.put("Canadian dollar", "CAD");
		mapChange.put("Chilean peso", "CLP");
		mapChange.put("Chinese yuan", "CNY");
		mapChange.put("Czech koruna", "CZK");
		mapChange.put("Danish krone", "DKK");
		mapChange.put("Indian rupee", "INR");
		mapChange.put("Israeli New Shekel", "ILS");
		mapChange.put("Korean won", "KRW");
		mapChange.put("Kuwaiti dinar", "KWD");
		mapChange.put("Malaysian ringgit", "MYR");
		mapChange.put("Mauritian rupee", "MUR");
		mapChange.put("Mexican peso", "MXN");
		mapChange.put("New Zealand dollar", "NZD");
		mapChange.put("Norwegian krone", "NOK");
		mapChange.put("Omani rial", "OMR");
		mapChange.put("Peruvian sol", "PEN");
		mapChange.put("Philippine peso", "PHP");
		mapChange.put("Polish zloty", "PLN");
		mapChange.put("Qatari riyal", "QAR");
		mapChange.put("Russian ruble", "RUB");
		mapChange.put("Saudi Arabian riyal", "SAR");
		mapChange.put("Singapore dollar", "SGD");
		mapChange.put("South African rand", "ZAR");
		mapChange.put("Swedish krona", "SEK");
		mapChange.put("Swiss franc", "CHF");
		mapChange.put("Thai baht", "THB");
		mapChange.put("Trinidadian dollar", "TTD");
		mapChange.put("U.A.E. dirham", "AED");
		mapChange.put("Uruguayan peso", "UYU");
		// Each code adds "CODE;XDR/XDR;CODE", for example "EUR;XDR/XDR;EUR", and entries are
		// joined with "/". The order follows HashMap iteration and is not fixed.
		StringBuilder sb = new StringBuilder();
		for (String key : mapChange.values()) {
			if (sb.length() > 0) sb.append("/");
			sb.append(key).append(";").append(homeCurrency).append("/").append(homeCurrency).append(";").append(key);
		}
		currencies = sb.toString();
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
		// Index 0 is the text before the first "<table", so tables[4] is the body of the fourth
		// table.
		String[] tables = content.split("<table");
		// table 4 holds currency/XDR rates, table 5 XDR/currency rates
		for (int p = 4; p <= 5; p++) {
			// A page with fewer tables gives an empty string and therefore no rows, rather than an
			// exception.
			String tab = tables.length > p ? tables[p] : "";
			String[] lines = tab.split("<tr");
			for (String s : lines) {
				// Dropping commas turns "1,234.56" into "1234.56" before the cells are read.
				s = s.replaceAll(",", "");
				// The attempts differ only in their last argument; the first non-null result is
				// kept.
				RateElement e = getRateElement(s, 1, -1, 2);
				if (e == null) e = getRateElement(s, 1, -1, 2);
				if (e == null) e = getRateElement(s, 1, -1, 3);
				if (e == null) e = getRateElement(s, 1, -1, 4);
				if (e == null) e = getRateElement(s, 1, -1, 5);
				if (e == null) continue;
				// Rows with a blank rate are skipped.
				if (e.rate.trim().length() > 0) {
					e.rate = e.rate.trim();
					// Trailing zeros are cut one at a time; for example, "0.8150000" becomes
					// "0.815".
					while (e.rate.endsWith("0")) {
						e.rate = e.rate.substring(0, e.rate.length() - 1);
					}
					// p selects the direction of the key: a EUR row from the fourth table is
					// stored as "EUR/XDR", and one from the fifth as "XDR/EUR".
					r.put(p == 4 ? e.currency + "/" + homeCurrency : homeCurrency + "/" + e.currency, e);
				}
			}
		}
		return r;
	}

	protected String getDatetime(String content) {
		String r = getSubstring(content, "<th class=\"center\">", "</th>");
		if (r == null) return "";
		return formatDatetime(stripAllHtml(r));
	}

}
