/*
 * Reads one JSON document from url whose "exchangeRates" array gives a key, unit, current rate and
 * last-update time per row, and maps each row as "key/currencyCode". A parse failure keeps the
 * rows already read. It sets none of url, currencyCode or dateFormat itself.
 */
package app.rates3;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;

public final class ExchangeRatesSource extends AbstractRateSource {

	@Override
	public Map<String, RateElement> fetchRates() {
		String responseData = HttpFetcher.instance.fetchText(url, null);
		Map<String, RateElement> rates = new HashMap<>();
		// A null body returns null, while an empty or missing "exchangeRates" array gives an empty
		// map.
		if (responseData == null) {
			return null;
		}
		try {
			JSONObject jObj = new JSONObject(responseData);
			final JSONArray jRates = jObj.optJSONArray("exchangeRates");
			if (jRates != null) {
				for (int i = 0; i < jRates.length(); i++) {
					jObj = jRates.getJSONObject(i);
					RateElement rateInfo = new RateElement(jObj.optString("key"), jObj.optString("unit"),
							jObj.optString("currentExchangeRate"));
					// Every row overwrites rateDate, so the last row's date is kept. It is cut to
					// ten characters, so "yyyy-MM-dd HH:mm" keeps only "yyyy-MM-dd".
					rateDate = parseDate(jObj.optString("lastUpdate"));
					if (rateDate != null && rateDate.length() > 10) {
						rateDate = rateDate.substring(0, 10);
					}
					rates.put(rateInfo.currency + '/' + currencyCode, rateInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rates;
	}
}
