/*
 * Fetches ZAR market rates from one JSON array in which each row has a descriptive "Name", a
 * "Value" and a "Date". Names are turned into currency codes through the codeAliases map built in
 * the constructor, so only listed rows are kept, each keyed "code/ZAR" with a unit of "1". A null
 * body returns null, and a parse error keeps the rows already read.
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

public final class SouthAfricaRateSource extends AbstractRateSource {

	@Override
	public Map<String, RateElement> fetchRates() {
		String responseData = HttpFetcher.instance.fetchText(url, null);
		if (responseData == null) {
			return null;
		}
		Map<String, RateElement> rates = new HashMap<>();
		try {
			JSONArray array = new JSONArray(responseData);
			for (int i = 0; i < array.length(); i++) {
				// A row that is not an object makes json null, and the next call throws and ends
				// the loop through the catch.
				JSONObject json = array.optJSONObject(i);
				String name = json.optString("Name");
				// Only names listed in codeAliases become codes. Unknown and empty names turn into
				// null and are skipped.
				if (!name.isEmpty()) {
					name = codeAliases.get(name);
				} else {
					name = null;
				}
				if (name == null) {
					continue;
				}
				RateElement rateInfo = new RateElement(name,"1", json.optString("Value"));
				// rateDate ends up as the date of the last row read.
				rateDate = parseDate(json.optString("Date"));
				rates.put(name + '/' + currencyCode, rateInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rates;
	}

	public SouthAfricaRateSource() {
		sourceKey = "zar";
		fullNameRes = R.string.source_zar_full;
		flagRes = R.drawable.flag_zar;
		continentRes = R.string.continent_africa;
		currencyCode = "ZAR";
		mode = 2;
		bankName = "South African Reserve Bank";
		defaultPair = "USD/" + currencyCode;
		url = "https://custom.resbank.co.za/SarbWebApi/WebIndicators/CurrentMarketRates/";
		siteUrl = "https://www.resbank.co.za/";
		dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		// Keys have to match the "Name" text exactly, because fetchRates drops any row whose name
		// is not here. The plain "Rand" name maps to XAU.
		HashMap<String, String> cache = codeAliases = new HashMap<>();
		cache.put("Rand per US Dollar", "USD");
		cache.put("Rand per British Pound", "GBP");
		cache.put("Rand per Euro", "EUR");
		cache.put("Rand per Japanese Yen", "JPY");
		cache.put("Rand", "XAU");
		supportedCodes = "USD/GBP/EUR/JPY/XAU";
		if (CurrencyHelper.adConfig != null) {
			loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", CurrencyHelper.adConfig);
			loader.addValueEventListener(new ValueHolder(15, this));
		}
	}
}
