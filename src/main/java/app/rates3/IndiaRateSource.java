/*
 * Fetches INR reference rates from one JSON document whose "benchMarkTrendData" array holds one
 * product per currency, each with a "benchMarkTrend" list of dated rates. The currency and a
 * leading word are taken from the product name, and the first trend entry gives the rate. Entries
 * are keyed "currency/INR". A null or empty body returns null, while a JSON error returns whatever
 * was collected.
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
import org.json.JSONException;
import org.json.JSONObject;

public final class IndiaRateSource extends AbstractRateSource {

	@Override
	public Map<String, RateElement> fetchRates() {
		String responseData = HttpFetcher.instance.fetchText(url, null);
		if (responseData == null || responseData.isEmpty()) {
			return null;
		}
		Map<String, RateElement> rates = new HashMap<>();
		// rateDate is reset so that the first rate found sets the date for the whole result.
		rateDate = null;
		try {
			JSONObject jsonObject = new JSONObject(responseData);
			JSONArray jArray = jsonObject.getJSONArray("benchMarkTrendData");

			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jsonObject1 = jArray.getJSONObject(i);
				// For a name such as "Reference Rate - INR / 1 USD", the prefix is removed and the
				// rest is split on spaces into "1" and "USD". Names that don't leave exactly two
				// words are skipped.
				String[] parts = jsonObject1.optString("productName")
						.replace("Reference Rate - INR / ", "")
						.split(" ");
				if (parts.length == 2) {
					String currency = parts[1];
					String type = parts[0];
					currency += '/' + currencyCode;
					JSONArray jRates = jsonObject1.optJSONArray("benchMarkTrend");
					if (jRates.length() > 0) {
						JSONObject json = jRates.optJSONObject(0);
						String rate = json.optString("rate");
						if (rateDate == null) {
							rateDate = parseDate(json.optString("publishDate"));
						}
						// The first word is passed as the second RateElement argument, where the
						// other sources pass a unit or quantity.
						RateElement rateInfo = new RateElement(parts[1], type, rate);
						rates.put(currency, rateInfo);
					}
				}
			}
		} catch (JSONException ignored) {
		}
		return rates;
	}

	public IndiaRateSource() {
		sourceKey = "inr";
		fullNameRes = R.string.source_inr_full;
		flagRes = R.drawable.flag_inr;
		continentRes = R.string.continent_asia;
		currencyCode = "INR";
		bankName = "\u092d\u093e\u0930\u0924\u0940\u092f \u0930\u093f\u091c\u093c\u0930\u094d\u0935 \u092c\u0948\u0902\u0915";
		defaultPair = "USD/" + currencyCode;
		siteUrl = "https://www.rbi.org.in/";
		url = "https://www.fbil.org.in/wasdm/refrates/fetchcommongraph/3M";
		dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		supportedCodes = "USD/GBP/EUR/JPY/AED/IDR";
		if (CurrencyHelper.adConfig != null) {
			loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", CurrencyHelper.adConfig);
			loader.addValueEventListener(new ValueHolder(15, this));
		}
	}
}
