package app.rates3;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.currencytable.CurrencyRates;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;

/**
 * The default fetchRates requests buildUrl() but always returns an empty map, so a subclass must
 * override it to get rates.
 */
public abstract class AbstractRateSource extends CurrencyRates {

	@Override
	public Map<String, RateElement> fetchRates() {
		String responseData = HttpFetcher.instance.fetchText(buildUrl(), null);
		Map<String, RateElement> rates = new HashMap<>();
		try {
			new JSONObject(responseData);
			// always fails after parsing, so the map stays empty
			throw null;
		} catch (Exception e) {
			e.printStackTrace();
			return rates;
		}
	}
}
