/*
 * Scrapes the rates page at url into RateElement values keyed by "CODE/GYD". The constructor sets
 * source metadata with inverted set to true, and attaches a content loader when
 * CurrencyHelper.adConfig exists. fetchRates reads the "Rates as at" date and parses the first
 * table one "<tr" piece at a time. It writes each pair straight into the result map rather than
 * going through ContentLoader.putRate.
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

public final class GuyanaRates extends BaseRateSource {

	public GuyanaRates() {
		sourceKey = "gyd";
		fullNameRes = R.string.source_gyd_full;
		flagRes = R.drawable.flag_gyd;
		continentRes = R.string.continent_america;
		currencyCode = "GYD";
		inverted = true;
		bankName = "Bank of Guyana";
		defaultPair = "USD/" + currencyCode;
		url = "https://www.bankofguyana.org.gy/xchange/view_foreign_exchange_rates.php?1e22d64551b2ae66fef0dd2c9434e5597304e5adb2a96ff78db7e749f51496e4";
		siteUrl = "https://www.bankofguyana.org.gy/";
		dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		supportedCodes = "USD/CAD/EUR/XCD/BBD/BZD/JMD/TTD/GBP";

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
		// The date follows "Rates as at " up to the next tag, in yyyy-MM-dd. A missing marker
		// leaves rateDate empty.
		String d = (CurrencyRates.extractBetween(html, "Rates as at ", "<"));
		rateDate = (d == null) ? "" : parseDate(d);

		// Only the first <table> element is parsed. If none is found, the method returns null
		// after rateDate has already been set.
		String str = CurrencyRates.extractBetween(html, "<table", "</table>");
		if (str == null)
			return null;
		String[] rows = str.split("<tr");
		for (String row : rows) {
			RateElement re = parseRow(row, 2, -1, 3, 4);
			if (re == null)
				continue;
			// An empty sell cell is stored as null rather than as an empty string.
			if ("".equals(re.rateSell))
				re.rateSell = null;

			// The key is built here; for example, a USD row gives "USD/GYD".
			String pair = re.currency + "/" + currencyCode;
			// keep the first row found for each currency
			if (R.get(pair) == null) {
				R.put(pair, re);
			}
		}
		return R;
	}
}
