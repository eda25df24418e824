/*
 * Fetches Thai baht rates from a JSON statistics feed whose "responseContent" array holds one
 * object per currency, building "CODE/THB" entries with a buying and a selling value. The
 * constructor sets inverted and the descriptive fields, and registers a content loader only when
 * the shared Firebase config exists. A null or empty body yields null, while a parse failure
 * yields the entries collected so far.
 */
package app.rates3;

import com.lanrevo.android.currencytable.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.currencytable.CurrencyHelper;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;
import com.google.firebase.database.FirebaseDatabase;
import app.content.ContentLoader;

public final class ThailandRateSource extends AbstractRateSource {


	static {
		new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
	}

	public ThailandRateSource() {
		sourceKey = "thb";
		fullNameRes = R.string.source_thb_full;
		flagRes = R.drawable.flag_thb;
		continentRes = R.string.continent_asia;
		currencyCode = "THB";
		bankName = "ธนาคารแห่งประเทศไทย";
		defaultPair = "USD/" + currencyCode;

		inverted = true;

		url = "https://www.bot.or.th/content/bot/en/statistics/exchange-rate/jcr:content/root/container/statisticstable2.results.level3cache.json";
		siteUrl = "https://www.bot.or.th/";
		dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		supportedCodes = "USD/GBP/EUR/JPY/HKD/MYR/SGD/BND/PHP/IDR/INR/CHF/AUD/NZD/PKR/CAD/SEK/DKK/NOK/CNY/LKR/IQD/BHD/OMR/JOD/QAR/MVR/NPR/PGK/ILS/HUF/MXN/ZAR/MMK/KRW/TWD/KWD/SAR/AED/BDT/CZK/KHR/KES/LAK/RUB/VND/EGP/PLN/";
		FirebaseDatabase config = CurrencyHelper.adConfig;
		if(config != null) {
			loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", config);
			loader.addValueEventListener(new app.core.ValueHolder(15, this));
		}
	}

	@Override
	public final Map fetchRates() {
		final Map<String, RateElement> out = new HashMap<>();

		String json = HttpFetcher.instance.fetchText(url, null);

		// An empty body is treated like a failed fetch and gives null rather than an empty map.
		if(json != null && !json.isEmpty()) {
			try {
				JSONObject jo = new JSONObject(json);
				JSONArray array = jo.optJSONArray("responseContent");
				if(array != null) {
					for(int i = 0; i < array.length(); i++) {
						// A non-object element throws, ending the loop in the catch with the
						// earlier entries kept.
						JSONObject o = array.getJSONObject(i);
						String period = o.optString("period");
						// Every element overwrites rateDate, so the last element's period is the
						// one kept.
						rateDate = parseDate(period);
						// Four-argument form: buying_transfer comes before selling.
						RateElement rateElement = new RateElement(o.optString("currency_id"), "1", o.optString("buying_transfer"), o.optString("selling"));
						out.put(rateElement.currency + "/" + currencyCode, rateElement);
					}
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			return out;
		}
		return null;
	}
	
}
