/*
 * Fetches Bahraini dinar rates from a JSON endpoint and maps each item of its "items" array to a
 * RateElement keyed "CODE/BHD". The constructor sets the descriptive fields and registers a
 * content loader only when the shared Firebase config exists. Each item gives a code, a value and
 * a date string that parseDate turns into rateDate.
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

public final class BahrainRateSource extends AbstractRateSource {

	public BahrainRateSource() {
		sourceKey = "bhd";
		fullNameRes = R.string.source_bhd_full;
		flagRes = R.drawable.flag_bhd;
		continentRes = R.string.continent_asia;
		currencyCode = "BHD";
		bankName = "مصرف البحرين المركزي";
		defaultPair = "USD/" + currencyCode;
		url = "https://www.cbb.gov.bh/openapi/ExchangeRate";
		siteUrl = "https://www.cbb.gov.bh/";
		// Month abbreviations use the English locale whatever the device language is.
		dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
		supportedCodes = "AED/ANG/AUD/BDT/CAD/CHF/CNY/EGP/EUR/GBP/HKD/IDR/INR/JOD/JPY/KWD/LBP/LKR/MAD/NOK/NPR/NZD/OMR/PHP/PKR/QAR/SAR/SGD/THB/TND/TRY/USD/ILS";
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
		if(json != null) {

			try {
				JSONObject response = new JSONObject(json);
				JSONArray array = response.optJSONArray("items");
				if(array != null) {
					for(int i = 0; i < array.length(); i++) {
						// getJSONObject throws on a non-object item, which ends the loop in the
						// catch; entries already put are still returned.
						JSONObject o = array.getJSONObject(i);
						// Missing fields become empty strings through optString rather than
						// throwing.
						RateElement r = new RateElement(o.optString("CurrCd"), "1", o.optString("BdCurr"));
						// Each item overwrites rateDate, so the last item's date stands.
						rateDate = parseDate(o.optString("RateDt"));
						out.put(r.currency + "/" + currencyCode, r);
					}
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}


		}
		// A failed fetch gives null; a failed parse gives an empty map.
		return json == null ? null : out;
	}
}
