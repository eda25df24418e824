/*
 * Fetches Singapore dollar rates from a datastore search filtered by an end-of-day date, stepping
 * back a day at a time until a record appears. Only the first record is read. Each field name
 * other than end_of_day is split on underscores into a pair and an optional amount. The calendar
 * field is instance state that fetchRates resets to now on entry and moves back while searching.
 */
package app.rates3;

import com.lanrevo.android.currencytable.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.currencytable.CurrencyHelper;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;
import app.rates2.BaseRateSource;
import com.google.firebase.database.FirebaseDatabase;
import app.content.ContentLoader;

public final class SingaporeRateSource extends BaseRateSource {


	/**
	 * Reset at the start of each fetchRates call, so a day stepped back in one call never carries
	 * into the next.
	 */
	public final Calendar calendar;

	public SingaporeRateSource() {
		sourceKey = "sgd";
		fullNameRes = R.string.source_sgd_full;
		flagRes = R.drawable.flag_sgd;
		continentRes = R.string.continent_asia;
		currencyCode = "SGD";
		bankName = "Monetary Authority of Singapore";
		defaultPair = "USD/" + currencyCode;
		// The URL ends with the filter parameter, so the yyyy-MM-dd date is appended directly to
		// it.
		url = "https://eservices.mas.gov.sg/api/action/datastore/search.json?resource_id=95932927-c8bc-4e7a-b484-68a66a24edfe&filters[end_of_day]=";
		siteUrl = "https://www.mas.gov.sg/";
		dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		supportedCodes = "EUR/GBP/USD/AUD/CAD/CNY/HKD/INR/IDR/JPY/KRW/MYR/TWD/NZD/PHP/QAR/SAR/CHF/THB/AED/VND";
		calendar = Calendar.getInstance();
		FirebaseDatabase config = CurrencyHelper.adConfig;
		if(config != null) {
			loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", config);
			loader.addValueEventListener(new app.core.ValueHolder(15, this));
		}
	}

	@Override
	public final Map fetchRates() {
		final Map<String, RateElement> out = new HashMap<>();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Up to six days are tried. Each empty result moves the calendar field back one day. The
		// field starts from today on every call.
		int count = 6;
		// The loop always runs six times, but once out holds entries both checks skip, so at most
		// six requests are made. If every day is empty, the search reaches five days before today.
		for(int i = 0; i < count; i++) {
			if(out.isEmpty()) {
				String url = this.url + dateFormat.format(calendar.getTime());
				String json = HttpFetcher.instance.fetchText(url, null);
				if(json != null) {
					try {
						JSONObject jo = new JSONObject(json);
						JSONObject result = jo.optJSONObject("result");
						if(result != null) {


							JSONArray records = result.optJSONArray("records");
							if(records != null && records.length() > 0) {
								JSONObject obj = records.optJSONObject(0);
								Iterator<String> keys = obj.keys();
								while(keys.hasNext()) {
									String key = keys.next();
									String value = obj.optString(key);
									// This field gives the date and is not stored as a rate.
									if("end_of_day".equals(key)) {
										rateDate = parseDate(value);
										continue;
									}
									// For example, "usd_sgd" becomes USD/SGD with amount "1", and
									// "jpy_sgd_100" becomes JPY/SGD with amount "100". Names
									// without an underscore are skipped, and four or more parts
									// fall back to "1".
									String[] split = key.toUpperCase(Locale.ROOT).split("_");
									if(split.length > 1) {
										String rate = "1";
										if(split.length == 3) {
											rate = split[2];
										}
										String key2 = split[0] + "/" + split[1];
										// The full pair is passed as the currency argument here,
										// where the other sources pass a bare code.
										out.put(key2, new RateElement(key2, rate, value));
									}
								}


							}
						}
					}
					catch(JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if(out.isEmpty()) {
				// no rates for this day yet, try the previous one
				calendar.add(Calendar.DAY_OF_MONTH, -1);
			}
		}
		// Never null: all six days failing gives an empty map.
		return out;
	}

}
