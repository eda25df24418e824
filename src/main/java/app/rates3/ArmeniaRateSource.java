/*
 * Fetches Armenian dram rates as JSON for a short date window and turns each record into a
 * RateElement keyed "CODE/AMD". The constructor sets the source's descriptive fields. Only when
 * CurrencyHelper.adConfig is non-null does it also create a content loader and attach a listener.
 * fetchRates calls buildUrl, fetches the text and walks the array under "value, day", taking a
 * currency code from one field and the rate from the field after it. A failed fetch gives null,
 * and a parse failure keeps the entries already added.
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
import org.json.JSONObject;

import app.currencytable.CurrencyHelper;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;
import com.google.firebase.database.FirebaseDatabase;
import app.content.ContentLoader;

public final class ArmeniaRateSource extends AbstractRateSource {

	public ArmeniaRateSource() {
		sourceKey = "amd";
		fullNameRes = R.string.source_amd_full;
		flagRes = R.drawable.flag_amd;
		continentRes = R.string.continent_asia;
		currencyCode = "AMD";
		bankName = "Հայաստանի Կենտրոնական Բանկ";
		defaultPair = "USD/" + currencyCode;
		url = "https://www.cba.am/en/statistics/exchange-rate/157/export-filtered?date_from=[FROM]&date_to=[TO]&period=1&calc_type=1&extension=json";
		siteUrl = "https://www.cba.am/";
		codeAliases = new HashMap<>();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		supportedCodes = "USD/GBP/EUR/RUB/XAU";
		FirebaseDatabase config = CurrencyHelper.adConfig;
		if(config != null) {
			loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", config);
			loader.addValueEventListener(new app.core.ValueHolder(15, this));
		}
	}

	/**
	 * Fills [FROM] and [TO] with yyyy-MM-dd dates. With today as day 10 of a month, FROM is day 6
	 * and TO is day 10, so the range spans five calendar days. Calendar.add rolls back across
	 * month and year boundaries.
	 */
	@Override
	public final String buildUrl() {
		// request the last four days up to today
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		Calendar cal = Calendar.getInstance();
		String date2 = sdf.format(cal.getTime());
		cal.add(Calendar.DAY_OF_MONTH, -4);
		String date1 = sdf.format(cal.getTime());
		String url = this.url;
		url = url.replace("[FROM]", date1);
		url = url.replace("[TO]", date2);
		return url;
	}

	@Override
	public final Map fetchRates() {

		final Map<String, RateElement> out = new HashMap<>();

		String url = this.buildUrl();
		String json = HttpFetcher.instance.fetchText(url, null);
		if(json != null) {
			try {
				JSONObject jo = new JSONObject(json);
				JSONArray array = jo.optJSONArray("value, day");
				if(array != null) {
					for(int i = 0; i < array.length(); i++) {
						JSONObject o = array.optJSONObject(i);
						Iterator<String> keys = o.keys();
						String key1 = null;
						String value1 = null;
						while(keys.hasNext()) {
							String key = keys.next();
							if("Activity value".equals(key)) {
								key1 = o.optString(key).trim();
								// A value longer than three characters is cut to its last three,
								// so only a trailing code survives; for example "ab USD" becomes
								// "USD".
								if(key1.length() > 3) {
									key1 = key1.substring(key1.length() - 3);
								}
								continue;
							}
							// The date field is recognised only by coming after the currency
							// field, so this depends on keys() yielding fields in document order.
							if(key1 != null) {
								// the first key after the currency is the date, its value the rate
								value1 = o.optString(key);
								// rateDate is overwritten for every record, so the date of the
								// last record read is kept.
								rateDate = key;
								break;
							}
						}
						if(key1 != null && value1 != null) {
							out.put(key1 + "/" + currencyCode, new RateElement(key1, "1", value1));
						}
					}
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}

		return json == null ? null : out;

	}
}
