/*
 * Fetches ZMW rates from a homepage JSON document, requested with JSON and XMLHttpRequest headers.
 * The top-level "data" array holds blocks, and only those flagged "keyrate" are read. Each entry
 * in such a block gives a currency with buying and selling values, keyed as the upper-cased code
 * plus "/ZMW". A null body gives an empty map rather than null.
 */
package app.rates3;

import com.lanrevo.android.currencytable.R;

import app.content.ContentLoader;
import app.currencytable.CurrencyHelper;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;
import app.core.ValueHolder;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ZambiaRateSource extends AbstractRateSource {

	/**
	 * Filled once when the class loads and sent with every fetch by every instance.
	 */
	public static final HashMap<String, String> headers = new HashMap<>();
	static {
		headers.put("Content-Type", "application/json");
		headers.put("X-Requested-With", "XMLHttpRequest");
	}

	@Override
	public Map<String, RateElement> fetchRates() {
		Map<String, RateElement> rates = new HashMap<>();
		// This uses fetchString rather than fetchText, so the headers can be passed.
		String responseData = HttpFetcher.instance.fetchString(url, headers);
		if (responseData == null) {
			return rates;
		}
		try {
			JSONObject json = new JSONObject(responseData);
			JSONArray array = json.optJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				json = array.getJSONObject(i);
				// Only blocks flagged "keyrate" are read. Each such block overwrites rateDate, and
				// a later block overwrites pairs with the same currency.
				if ("keyrate".equals(json.optString("flag"))) {
					rateDate = parseDate(json.optString("date"));
					JSONArray rates2 = json.optJSONArray("data");
					for (int j=0; j<rates2.length(); j++) {
						JSONObject json2 = rates2.getJSONObject(j);
						// getString throws when "currency" is missing, which ends parsing through
						// the catch but keeps the entries already added. The English locale keeps
						// the upper-casing independent of the device locale.
						RateElement rateInfo = new RateElement(json2.getString("currency").toUpperCase(Locale.ENGLISH),
								"1", json2.optString("buying"), json2.optString("selling"));
						rates.put(rateInfo.currency + '/' + currencyCode, rateInfo);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rates;
	}

	public ZambiaRateSource() {
		sourceKey = "zmw";
		fullNameRes = R.string.source_zmw_full;
		flagRes = R.drawable.flag_zmw;
		continentRes = R.string.continent_africa;
		currencyCode = "ZMW";
		bankName = "Bank of Zambia";
		defaultPair = "USD/" + currencyCode;
		inverted = true;
		url = "https://www.boz.zm/homepage_data.json";
		siteUrl = "https://www.boz.zm/";
		dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
		supportedCodes = "USD/GBP/EUR/ZAR";
		if (CurrencyHelper.adConfig != null) {
			loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", CurrencyHelper.adConfig);
			loader.addValueEventListener(new ValueHolder(15, this));
		}
	}
}
