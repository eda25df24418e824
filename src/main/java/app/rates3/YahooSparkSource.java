/*
 * Builds one request for all requested pairs against a spark quote endpoint and turns each
 * result's market price into a rate. loadRates does all the work, and fetchRates always returns
 * null. Each code is split on "/" into a symbol such as "EURUSD=X", and the requested pairs are
 * kept in order so that results with a short symbol can be matched back. The newest market time
 * among the results, formatted with timeFormat, becomes rateDate.
 */
package app.rates3;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.currencytable.CurrencyRates;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;

public final class YahooSparkSource extends CurrencyRates {

	/**
	 * Formats rateDate as day.month.year hours:minutes in the default time zone.
	 */
	public final static SimpleDateFormat timeFormat;
	static {
		Map<String, String> dateFormats = new HashMap<>();
		dateFormats.put("1d", "HH");
		dateFormats.put("5d", "dd");
		dateFormats.put("3mo", "MM");
		dateFormats.put("6mo","MM");
		dateFormats.put("1y", "yy.MM");
		dateFormats.put("2y",  "yy.MM");
		timeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
	}

	@Override
	public Map<String, RateElement> fetchRates() {
		return null;
	}

	@Override
	public Map<String, RateElement> loadRates(String[] codes) {
		// A null list or a failed fetch yields null. An empty response yields an empty map.
		if (codes == null) {
			return null;
		}
		rateMap = new HashMap<>();
		Date date = new Date();
		StringBuilder urlCodes = new StringBuilder("https://query1.finance.yahoo.com/v7/finance/spark?symbols=");
		boolean isFirst = true;
		List<String> pairs = new ArrayList<>();
		for (String code : codes) {
			String[] prefixes = code.split("/");
			// Codes without a "/" are left out of both the URL and the pairs list. For "EUR/USD"
			// the symbol appended is "EURUSD=X", and later symbols are joined with commas.
			if (prefixes.length > 1) {
				urlCodes.append(isFirst ? "" : ",").append("[from][to]=X".replace("[from]", prefixes[0]).replace("[to]", prefixes[1]));
				isFirst = false;
				pairs.add(code);
			}
		}
		// The current time in milliseconds is added as the "now" parameter, so each URL differs.
		String url = urlCodes.append("&fields=regularMarketPrice,regularMarketChange,regularMarketChangePercent&now=" + date.getTime()).toString();

		String responseData = HttpFetcher.instance.fetchText(url, null);
		if (responseData == null || responseData.isEmpty()) {
			return responseData == null ? null : rateMap;
		}
		try {
			JSONObject json = new JSONObject(responseData);
			json = json.optJSONObject("spark");
			if (json != null) {
				JSONArray array = json.optJSONArray("result");
				long dateTimestamp = 0;
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						json = array.optJSONObject(i);
						if (json == null) {
							continue;
						}
						JSONArray response = json.optJSONArray("response");
						if (response == null || response.length() <= 0) {
							continue;
						}
						json = response.optJSONObject(0).optJSONObject("meta");
						if (json == null) {
							continue;
						}
						String currency = json.optString("symbol");
						// A symbol shorter than seven characters is matched by position to
						// the requested pairs.
						if (currency.length() < 7) {
							currency = pairs.get(i);
						} else {
							// A symbol such as "EURUSD=X" is cut to "EUR/USD".
							currency = currency.substring(0, 3) + '/' + currency.substring(3, 6);
						}
						double rate = json.optDouble("regularMarketPrice");
						long time = json.optLong("regularMarketTime");
						// The newest market time among all results becomes rateDate. The time is
						// in seconds, hence the factor 1000.
						if (time > dateTimestamp) {
							dateTimestamp = time;
						}
						// The price becomes text through Java's double formatting, so a missing
						// price gives "NaN".
						RateElement rateElement = new RateElement(currency, "1", rate + "", "");
						rateMap.put(currency, rateElement);
					}
				}
				if (dateTimestamp > 0) {
					rateDate = timeFormat.format(new Date(1000L * dateTimestamp));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rateMap;
	}
}
