/*
 * Fetches ETB rates for a single day from an endpoint that takes the date as a query value, moving
 * one day back after an empty result, for up to three days. Each row of the "data" array gives a
 * nested currency code, buying and selling values and a date. The pair key is that code followed
 * by "/ETB". The calendar is reset to now on each call, so every call starts from today.
 */
package app.rates3;

import com.lanrevo.android.currencytable.R;

import app.content.ContentLoader;
import app.currencytable.CurrencyHelper;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;
import app.core.ValueHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EthiopiaRateSource extends AbstractRateSource {

	/**
	 * Holds the day being requested and is moved back by one day after each empty result.
	 */
	public final Calendar calendar;

	@Override
	public Map<String, RateElement> fetchRates() {
		String json = null;
		Map<String, RateElement> rates = new HashMap<>();
		calendar.setTimeInMillis(System.currentTimeMillis());

		for (int i = 0; rates.isEmpty() && i<3; i++) {
			String url = this.url + dateFormat.format(calendar.getTime());
			json = HttpFetcher.instance.fetchText(url, null);
			// A missing body returns null at once, even if earlier days were already tried, so
			// callers see null rather than an empty map.
			if (json == null) {
				return null;
			}
			try {
				JSONObject obj = new JSONObject(json);
				JSONArray array = obj.optJSONArray("data");
				if (array != null) {
					for (int j = 0; j < array.length(); j++) {
						JSONObject json2 = array.optJSONObject(j);
						JSONObject json1 = json2.optJSONObject("currency");
						// Each row overwrites rateDate, so the last row's date is kept.
						rateDate = json2.optString("date");
						String currency = json1.optString("code");
						RateElement rateInfo = new RateElement(currency, "1", json2.optString("buying"), json2.optString("selling"));
						// If the same code appears twice, the later row is kept.
						rates.put(currency + '/' + currencyCode, rateInfo);
					}
				}
				if (rates.isEmpty()) {
					calendar.add(Calendar.DAY_OF_MONTH, -1);
				}
			} catch (JSONException e) {
				// A body that is not a JSON object counts as a failed fetch.
				return null;
			}
		}
		// After three empty days this is an empty map, not null.
		return rates;
	}

	public EthiopiaRateSource() {
		sourceKey = "etb";
		fullNameRes = R.string.source_etb_full;
		flagRes = R.drawable.flag_etb;
		continentRes = R.string.continent_africa;
		currencyCode = "ETB";
		bankName = "የኢትዮጵያ ብሔራዊ ባንክ";
		defaultPair = "USD/" + currencyCode;
		url = "https://api.nbe.gov.et/api/filter-exchange-rates?date=";
		siteUrl = "https://www.nbe.gov.et/";
		inverted = true;
		calendar = Calendar.getInstance();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		supportedCodes = "AED/EUR/XDR/CAD/SEK/AUD/SAR/NOK/DKK/DJF/USD/GBP/ZAR/CNY/CHF/KWD/INR/KES/JPY";
		if (CurrencyHelper.adConfig != null) {
			loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", CurrencyHelper.adConfig);
			loader.addValueEventListener(new ValueHolder(15, this));
		}
	}
}
