package app.rates2;

import com.lanrevo.android.currencytable.R;

import app.core.AppContext;
import app.core.ContentLoader;
import app.core.ValueHolder;
import app.currencytable.CurrencyHelper;
import app.currencytable.CurrencyRates;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Reads only the NTD/USD cell, so the returned map holds at most one entry.
 */
public final class TaiwanRates extends BaseRateSource {

	public TaiwanRates() {
		sourceKey = "twd";
		nameRes = R.string.source_twd_full;
		flagRes = R.drawable.flag_twd;
		continentRes = R.string.continent_asia;
		currencyCode = "TWD";
		bankName = "中央銀行";
		pairLabel = "USD/" + currencyCode;
		url = "https://www.cbc.gov.tw/en/lp-700-2.html";
		baseUrl = "https://www.cbc.gov.tw/";
		dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);

		nameAliases = new HashMap<>();
		currencyList = "USD";

		AppContext cfg = CurrencyHelper.adConfig;
		if (cfg != null) {
			loadTask = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", cfg);
			loadTask.register(new ValueHolder<>(15, this));
		}
	}

	@Override
	public final Map<String, RateElement> fetchRates() {
		String html = HttpFetcher.instance.downloadText(url);
		lastUpdate = parseDate(CurrencyRates.extractBetween(html, "data-th=\"Date\"><span>", "<"));
		Map<String, RateElement> R = new HashMap<>();
		String rate2USD = CurrencyRates.extractBetween(html, "data-th=\"NTD/USD\"><span>", "<");
		// A missing or empty cell gives an empty map rather than null.
		if (rate2USD != null && !rate2USD.isEmpty()) {
			RateElement re = new RateElement("USD", "1", rate2USD);
			// Keyed by pairLabel, "USD/TWD", the same key form the other sources use.
			R.put(pairLabel, re);
		}
		return R;
	}
}
