/*
 * Scrapes the English rates page at url into RateElement values against HUF. fetchRates narrows
 * the page to the span from the first "<table>" to the message div. It takes rateDate from that
 * span's caption and parses every "<tr" piece of the same span. Each parsed row is stored under
 * pairKey of its currency, so a later duplicate replaces an earlier one.
 */
package app.rates2;

import com.lanrevo.android.currencytable.R;

import com.google.firebase.database.FirebaseDatabase;
import app.content.ContentLoader;
import app.core.ValueHolder;
import app.currencytable.CurrencyHelper;
import app.currencytable.CurrencyRates;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class HungaryRates extends BaseRateSource {

	public HungaryRates() {
		sourceKey = "huf";
		fullNameRes = R.string.source_huf_full;
		flagRes = R.drawable.flag_huf;
		continentRes = R.string.continent_europe;
		currencyCode = "HUF";
		bankName = "Magyar Nemzeti Bank";
		defaultPair = "USD/" + currencyCode;
		url = "https://www.mnb.hu/en/arfolyamok";
		siteUrl = "https://www.mnb.hu/";
		dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
		supportedCodes = "AUD/BRL/MXN/CAD/MYR/CHF/NOK/CNY/NZD/CZK/PHP/DKK/PLN/EUR/RON/GBP/RSD/HKD/RUB/SEK/IDR/SGD/ILS/THB/INR/TRY/ISK/UAH/JPY/USD/KRW/ZAR";

		FirebaseDatabase cfg = CurrencyHelper.adConfig;
		if (cfg != null) {
			loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", cfg);
			loader.addValueEventListener(new ValueHolder(15, this));
		}
	}

	@Override
	public final Map<String, RateElement> fetchRates() {
		Map<String, RateElement> R = new HashMap<>();
		String html = HttpFetcher.instance.fetchText(url, null);
		if (html == null)
			return null;
		// The caption and the rows are both read from this narrowed span. If the table or the
		// message div is missing, the method returns null and rateDate keeps its previous value.
		html = CurrencyRates.extractBetween(html, "<table>", "<div class=\"msg\">");
		if (html == null)
			return null;
		// The date is the caption text after its first colon, parsed as dd MMMM yyyy with English
		// month names. A missing caption leaves rateDate empty.
		String eCur = CurrencyRates.extractBetween(html, "<caption class=\"ttl", "/caption>");
		if (eCur == null) {
			rateDate = ("");
		} else {
			eCur = CurrencyRates.extractBetween(eCur, ":", "<");
			rateDate = (eCur == null) ? "" : parseDate(cleanHtml(eCur));
		}
		String[] rows = html.split("<tr");
		for (String row : rows) {
			// Pieces that parseRow cannot read come back null and are skipped.
			RateElement re = parseRow(row, 1, 3, 4, -1);
			if (re == null)
				continue;
			R.put(pairKey(re.currency), re);
		}
		return R;
	}
}
