/*
 * Scrapes a page that lists rates in HKD into RateElement values. fetchRates takes the table text
 * after the first header cell and reads the page's "HK Time:" stamp into rateDate. It then stores
 * one element per parsed row under pairKey of its currency. hkTimeFormat is a public static
 * dd.MM.yyyy HH:mm pattern passed into that date conversion alongside dateFormat.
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

public final class HongKongRates extends BaseRateSource {

	public static final SimpleDateFormat hkTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);

	public HongKongRates() {
		sourceKey = "hkd";
		fullNameRes = R.string.source_hkd_full;
		flagRes = R.drawable.flag_hkd;
		continentRes = R.string.continent_asia;
		currencyCode = "HKD";
		inverted = true;
		bankName = "中國銀行(香港)";
		defaultPair = "USD/" + currencyCode;
		url = "https://www.bochk.com/whk/rates/exchangeRatesHKD/exchangeRatesHKD-input.action?lang=en";
		siteUrl = "https://www.bochk.com/";
		dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
		supportedCodes = "AUD/BND/CAD/CHF/CNY/CNH/DKK/EUR/GBP/JPY/NOK/NZD/SEK/SGD/THB/USD/ZAR";

		FirebaseDatabase cfg = CurrencyHelper.adConfig;
		if (cfg != null) {
			loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", cfg);
			loader.addValueEventListener(new ValueHolder(15, this));
		}
	}

	@Override
	public final Map<String, RateElement> fetchRates() {
		Map<String, RateElement> ret = new HashMap<>();
		String html = HttpFetcher.instance.fetchText(this.url, null);
		if (html == null)
			return null;
		// Parsing covers everything from the first "</th>" to "</table>", so rows before the first
		// header-cell close are ignored. If there is no table, the method returns null.
		String table = CurrencyRates.extractBetween(html, "</th>", "</table>");
		if (table == null)
			return null;
		// The date is looked up only after the table is found, so a page without the table leaves
		// rateDate unchanged.
		String hkTime = CurrencyRates.extractBetween(html, "HK Time:", "<");
		// The "HK Time:" text is reformatted by reformatDate between dateFormat and hkTimeFormat.
		// A missing marker leaves rateDate empty.
		rateDate = (hkTime == null) ? "" : reformatDate(hkTime.trim(), dateFormat, hkTimeFormat);

		String[] rows = table.split("<tr");
		for (String row : rows) {
			RateElement re = parseRow(row, 1, -1, 2, 3);
			if (re == null)
				continue;
			// A later row with the same pairKey replaces an earlier one in ret.
			ret.put(pairKey(re.currency), re);
		}
		return ret;
	}
}
