/*
 * Fetches GEL rates from a single JSON endpoint whose body is an array, using only its first
 * element, which holds a "date" and a "currencies" list. Each currency's code, quantity and
 * formatted rate become an entry keyed "code/GEL". The element's date is parsed once into rateDate
 * for all entries.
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

public final class GeorgiaRateSource extends AbstractRateSource {

	@Override
	public Map<String, RateElement> fetchRates() {
		String responseData = HttpFetcher.instance.fetchText(url, null);
		Map<String, RateElement> rates = new HashMap<>();
		// A null response yields null, and so does a first element without "currencies".
		if (responseData == null) {
			return null;
		}
		try {
			JSONArray array = new JSONArray(responseData);
			// An empty array makes json null and the next call throws. The catch below then
			// returns the still-empty map rather than null.
			JSONObject json = array.optJSONObject(0);
			array = json.optJSONArray("currencies");
			if (array == null) {
				return null;
			}
			JSONObject json2 = null;
			// The "T" separator becomes a space, matching the space in the dateFormat
			// pattern.
			rateDate = parseDate(json.optString("date").replace("T", " "));
			for (int i = 0; i < array.length(); i++) {
				json2 = array.getJSONObject(i);
				// A row that is not an object stops the loop through the catch, keeping the rows
				// already added.
				RateElement rateInfo = new RateElement(json2.optString("code"), json2.optString("quantity"), json2.optString("rateFormated"));
				rates.put(rateInfo.currency + '/' + currencyCode, rateInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rates;
	}

	public GeorgiaRateSource() {
		sourceKey = "gel";
		fullNameRes = R.string.source_gel_full;
		flagRes = R.drawable.flag_gel;
		continentRes = R.string.continent_asia;
		currencyCode = "GEL";
		bankName = "საქართველოს ეროვნული ბანკი";
		defaultPair = "USD/" + currencyCode;
		url = "https://nbg.gov.ge/gw/api/ct/monetarypolicy/currencies/en/json";
		siteUrl = "https://nbg.gov.ge";
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
		supportedCodes = "AED/AMD/AUD/AZN/BRL/BYN/CAD/CHF/CNY/CZK/DKK/EGP/EUR/GBP/HKD/HUF/ILS/INR/IRR/ISK/JPY/KGS/KRW/KWD/KZT/MDL/NOK/NZD/PLN/QAR/RON/RSD/RUB/SEK/SGD/TJS/TMT/TRY/UAH/USD/UZS/ZAR";
		if (CurrencyHelper.adConfig != null) {
			loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", CurrencyHelper.adConfig);
			loader.addValueEventListener(new ValueHolder(15, this));
		}
	}
}
