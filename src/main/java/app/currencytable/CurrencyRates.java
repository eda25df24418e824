package app.currencytable;

import com.google.firebase.database.DatabaseReference;
import com.lanrevo.android.currencytable.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * One source of exchange rates: what the screens show of it, and its rates, fetched from the bank
 * at most once an hour and shared through the content database.
 */
public abstract class CurrencyRates {

	/** The format of every rate date that the screens show. */
	public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

	private static final long MAX_AGE = 60 * 60 * 1000L;

	/** The registry key, lower case, e.g. "eur". */
	public String sourceKey;
	/** R.string.source_<key>_full, the source's name. */
	public int fullNameRes;
	public int flagRes = R.drawable.empty;
	/** The continent string id; Links leaves out a source without one. */
	public int continentRes;
	/** The home currency's ISO code; null for a source without one. */
	public String currencyCode;
	/** The bank's own name. */
	public String bankName;
	/** The pairs a new table of this source shows, "/"-separated. */
	public String defaultPair;
	/** The address the rates are fetched from. */
	public String url;
	/** The bank's home page. */
	public String siteUrl;
	/** The format of the dates the bank writes. */
	public SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
	/** The bank's names or codes, turned into ISO codes. */
	public HashMap<String, String> codeAliases;
	/** The codes offered in the pair editor, "/"-separated; in mode 3 pairs written "A;B". */
	public String supportedCodes;
	/** The rows carry a sell rate beside the buy rate. */
	public boolean inverted;
	/** 1: all pairs HOME/x, 2: all pairs x/HOME, 3: mixed. */
	public int mode = 2;
	/** The date of the rates shown, ISO. */
	public String rateDate;
	/** This source's node in the content database, or null without one. */
	public DatabaseReference loader;
	/** The last rates that were loaded, by pair. */
	public Map<String, RateElement> rateMap;
	private long loadedAt;

	/** The rates from the bank by pair; null when nothing could be fetched. Sets rateDate. */
	public abstract Map<String, RateElement> fetchRates();

	/**
	 * The rates by pair: null when nothing could be fetched, empty when the bank gave no rates.
	 * Rates younger than an hour are not fetched again; new ones go to the content database.
	 */
	public Map<String, RateElement> loadRates(String[] codes) {
		if (rateMap == null || rateMap.isEmpty() || loader == null
				|| System.currentTimeMillis() - loadedAt > MAX_AGE) {
			Map<String, RateElement> rates = fetchRates();
			if (rates == null || rates.isEmpty()) {
				return rateMap == null || rateMap.isEmpty() ? rates : rateMap;
			}
			rateMap = rates;
			loadedAt = System.currentTimeMillis();
			if (loader != null) {
				loader.setValue(toJson());
			}
		}
		return rateMap;
	}

	/** Takes the rates and their date from the content database; null or "{}" holds none. */
	public void setJson(String json) {
		if (json == null) {
			return;
		}
		try {
			JSONObject object = new JSONObject(json);
			JSONObject rates = object.optJSONObject("rates");
			if (rates == null) {
				return;
			}
			Map<String, RateElement> map = new HashMap<>();
			for (Iterator<String> keys = rates.keys(); keys.hasNext(); ) {
				String key = keys.next();
				JSONArray values = rates.getJSONArray(key);
				map.put(key, new RateElement(key, values.getString(0), values.getString(1), values.optString(2, null)));
			}
			rateMap = map;
			rateDate = object.optString("date", null);
			loadedAt = object.optLong("time");
		} catch (JSONException e) {
			// not one of ours: the rates are fetched again
		}
	}

	private String toJson() {
		try {
			JSONObject rates = new JSONObject();
			for (Map.Entry<String, RateElement> entry : rateMap.entrySet()) {
				RateElement element = entry.getValue();
				JSONArray values = new JSONArray().put(element.nominal).put(element.rate);
				if (element.rateSell != null) {
					values.put(element.rateSell);
				}
				rates.put(entry.getKey(), values);
			}
			return new JSONObject().put("date", rateDate).put("time", loadedAt).put("rates", rates).toString();
		} catch (JSONException e) {
			return "{}";
		}
	}

	/** The address to fetch the rates from. */
	public String buildUrl() {
		return url;
	}

	/** A bank's date as ISO; null stays null, a date that doesn't parse comes back as it is. */
	public String parseDate(String date) {
		return reformatDate(date, dateFormat, isoDateFormat);
	}

	public static String reformatDate(String date, SimpleDateFormat from, SimpleDateFormat to) {
		if (date == null) {
			return null;
		}
		try {
			Date parsed;
			synchronized (from) {
				parsed = from.parse(date.trim().replace("th ", " "));
			}
			synchronized (to) {
				return to.format(parsed);
			}
		} catch (ParseException e) {
			return date;
		}
	}

	/** The pair of a foreign code with the home currency, in the order that mode says. */
	public String pairKey(String code) {
		if (currencyCode == null) {
			return code;
		}
		if (mode == 1 || (mode == 3 && !supportedCodes.contains(code + ";"))) {
			return currencyCode + "/" + code;
		}
		return code + "/" + currencyCode;
	}

	/** The codes of supportedCodes, sorted, each once. */
	public String[] uniqueCodes() {
		return new TreeSet<>(Arrays.asList(supportedCodes.split("/"))).toArray(new String[0]);
	}

	/**
	 * The text after the first start, cut before the first end that follows; the rest when no end
	 * follows; null when text is null or holds no start.
	 */
	public static String extractBetween(String text, String start, String end) {
		if (text == null) {
			return null;
		}
		int from = text.indexOf(start);
		if (from < 0) {
			return null;
		}
		text = text.substring(from + start.length());
		int to = end == null ? -1 : text.indexOf(end);
		return to < 0 ? text : text.substring(0, to);
	}
}
