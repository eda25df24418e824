/*
 * Reads the ECCB rate page, where each currency is an "exchange-rates-item" div whose title
 * attribute holds a country or currency name. mapChange turns those upper-cased names into ISO
 * codes, and only names it knows produce an entry keyed "CODE/XCD". The date comes from the
 * "rates-date" div and is parsed with the English "dd MMM yyyy" pattern. The constructor also
 * attaches a listener on "xcd-content" when a database exists.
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

public class SourceXCD extends SourceHtml {
	public SourceXCD() {
		sourceKey = "xcd";
		fullNameId = R.string.source_xcd_full;
		flagId = R.drawable.flag_xcd;
		continentId = R.string.continent_america;
		homeCurrency = "XCD";
		origName = "Eastern Caribbean Central Bank";
		defaultFromto = "USD/" + homeCurrency;
		url = "https://www.eccb-centralbank.org/exchange-rates";
		link = "https://www.eccb-centralbank.org/";
		sdfIn = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
		// Keys must be upper case because getElementsMap upper-cases each title before lookup.
		// Several aliases per currency (country name, currency name, a misspelled variant) let the
		// table match whichever wording the page uses.
		mapChange = new HashMap<String, String>();
		mapChange.put("UNITED ARAB EMIRATES DIRHAM", "AED");
		mapChange.put("AUSTRALIA", "AUD");
		mapChange.put("AUSTRALIAN DOLLAR", "AUD");
		mapChange.put("BARBADOS", "BBD");
		mapChange.put("BARBADOS DOLLAR", "BBD");
		mapChange.put("BELIZE", "BZD");
		mapChange.put("BELIZE DOLLAR", "BZD");
		mapChange.put("CANADA", "CAD");
		mapChange.put("CANADIAN DOLLAR", "CAD");
		mapChange.put("SWITZERLAND", "CHF");
		mapChange.put("SWISS FRANC", "CHF");
		mapChange.put("CHINESE YUAN", "CNY");
		mapChange.put("DENMARK", "DKK");
		mapChange.put("DANISH KRONE", "DKK");
		mapChange.put("EUROPE", "EUR");
		mapChange.put("EURO", "EUR");
		mapChange.put("UNITED KINGDOM", "GBP");
		mapChange.put("POUND STERLING", "GBP");
		mapChange.put("GUYANA", "GYD");
		mapChange.put("GUYANA DOLLAR", "GYD");
		mapChange.put("JAMAICA", "JMD");
		mapChange.put("JAMAICAN DOLLAR", "JMD");
		mapChange.put("JAPAN", "JPY");
		mapChange.put("JAPANESE YEN", "JPY");
		mapChange.put("S. KOREA", "KRW");
		mapChange.put("SOUTH KOREAN WON", "KRW");
		mapChange.put("SOUTH KOREA", "KRW");
		mapChange.put("KUWAIT", "KWD");
		mapChange.put("KUWAITI DINAR", "KWD");
		mapChange.put("NORWAY", "NOK");
		mapChange.put("NOWEGIAN KRONE", "NOK");
		mapChange.put("NORWEGIAN KRONE", "NOK");
		mapChange.put("NEW ZEALAND", "NZD");
		mapChange.put("NEW ZEALAND DOLLAR", "NZD");
		mapChange.put("SWEDEN", "SEK");
		mapChange.put("SWEDISH KRONA", "SEK");
		mapChange.put("TRINIDAD AND TOBAGO DOLLAR", "TTD");
		mapChange.put("TRINIDAD AND TOBAGO", "TTD");
		mapChange.put("TRINIDAD", "TTD");
		mapChange.put("US DOLLAR", "USD");
		mapChange.put("UNITED STATES DOLLAR", "USD");
		mapChange.put("UNITED STATES", "USD");
		mapChange.put("VENEZUELA", "VED");
		mapChange.put("VENEZUELAN BOLIVAR", "VED");

		// currencies lists only part of the codes mapChange can produce; AED, CNY and VED are
		// mapped but not listed.
		currencies = "AUD/BBD/BZD/CAD/CHF/DKK/EUR/GBP/JPY/KRW/KWD/NOK/NZD/SEK/USD/JMD/GYD/TTD";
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
		// The start and end markers are the same string, so the cut runs up to where the next such
		// div begins.
		String table = getSubstring(content, "<div class=\"exchange-rates-data", "<div class=\"exchange-rates-data");
		if (table == null) return null;
		String[] lines = table.split("<div class=\"exchange-rates-item");
		for (String s : lines) {
			String s5 = getSubstring(s, " title=\"", "\"");
			if (s5 != null) {
				// Locale.ROOT keeps upper-casing independent of the device language; for example,
				// " Euro " trims and upper-cases to "EURO", which maps to "EUR".
				String curr = mapChange.get(s5.trim().toUpperCase(Locale.ROOT));
				// Titles not in mapChange are skipped silently.
				if (curr != null) {
					String s7 = getSubstring(s, "<div class=\"value\">", "</div>");
					// Titles that map to the same code share one key, so the later item wins.
					r.put(curr + "/" + homeCurrency, new RateElement(curr, "1", s7));
				}
			}
		}
		return r;
	}

	protected String getDatetime(String content) {
		String h = getSubstring(content, "<div class=\"rates-date\">", "<div");
		h = stripAllHtml(h);
		// Returns an empty string when the date div is not found.
		if (h == null) return "";
		return formatDatetime(stripAllHtml(h));
	}

}
