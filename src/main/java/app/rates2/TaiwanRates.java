/*
 * Reads a single USD/TWD rate from the page at url. fetchRates takes the date from the cell marked
 * data-th="Date" and the rate from the cell marked data-th="NTD/USD". It returns a map with at
 * most one element. codeAliases is created empty and supportedCodes lists only USD.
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

public final class TaiwanRates extends BaseRateSource {

	public TaiwanRates() {
		sourceKey = "twd";
		fullNameRes = R.string.source_twd_full;
		flagRes = R.drawable.flag_twd;
		continentRes = R.string.continent_asia;
		currencyCode = "TWD";
		bankName = "中央銀行";
		defaultPair = "USD/" + currencyCode;
		url = "https://www.cbc.gov.tw/en/lp-700-2.html";
		siteUrl = "https://www.cbc.gov.tw/";
		dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);

		codeAliases = new HashMap<>();
		supportedCodes = "USD";

		FirebaseDatabase cfg = CurrencyHelper.adConfig;
		if (cfg != null) {
			loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", cfg);
			loader.addValueEventListener(new ValueHolder(15, this));
		}
	}

	@Override
	public final Map<String, RateElement> fetchRates() {
		String html = HttpFetcher.instance.fetchText(url, null);
		if (html == null) return null;
		// The date is parsed before the rate is checked, so rateDate is updated even when no rate
		// is found.
		rateDate = parseDate(CurrencyRates.extractBetween(html, "data-th=\"Date\"><span>", "<"));
		Map<String, RateElement> R = new HashMap<>();
		String rate2USD = CurrencyRates.extractBetween(html, "data-th=\"NTD/USD\"><span>", "<");
		// A missing or empty rate cell gives an empty map rather than null; only a failed fetch
		// returns null.
		if (rate2USD != null && !rate2USD.isEmpty()) {
			// The element has an amount of "1" and uses the cell's text unchanged as its rate.
			RateElement re = new RateElement("USD", "1", rate2USD);
			// Keyed by defaultPair, "USD/TWD", the same key form the other sources use.
			R.put(defaultPair, re);
		}
		return R;
	}
}
