/*
 * Fetches Visa conversion rates per pair on demand instead of as one table; currencyCode is null
 * and supportedCodes lists the choices. loadRates keeps rateMap between calls and calls fillRate
 * only for pairs not yet in it. fillRate builds one request URL per pair and retries on earlier
 * days until a converted amount comes back. Each pair is a separate network request.
 */
package app.rates3;

import com.lanrevo.android.currencytable.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.currencytable.CurrencyHelper;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;
import com.google.firebase.database.FirebaseDatabase;
import app.content.ContentLoader;

public final class VisaRateSource extends AbstractRateSource {

	public VisaRateSource() {
		sourceKey = "vs";
		fullNameRes = R.string.source_vs_full;
		flagRes = R.drawable.flag_vs;
		continentRes = R.string.worldwide;
		bankName = "Visa Inc.";
		currencyCode = null;
		mode = 1;
		defaultPair = "EUR/USD";
		// [date] appears twice and both are replaced; [from] and [to] are filled per pair in
		// fillRate.
		url = "https://usa.visa.com/cmsapi/fx/rates?amount=1&fee=0&utcConvertedDate=[date]&exchangedate=[date]&fromCurr=[from]&toCurr=[to]";

		siteUrl = "https://www.visa.com/";
		dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
		supportedCodes = "AED/AFN/ALL/AMD/ANG/AOA/ARS/AUD/AWG/AZN/BAM/BBD/BDT/BHD/BIF/BMD/BND/BOB/BRL/BSD/BTN/BWP/BYN/BZD/CAD/CDF/CHF/CLP/CNY/COP/CRC/CVE/CZK/DJF/DKK/DOP/DZD/EGP/ERN/ETB/EUR/FJD/FKP/GBP/GEL/GHS/GIP/GMD/GNF/GTQ/GYD/HKD/HNL/HTG/HUF/IDR/ILS/INR/IQD/IRR/ISK/JMD/JOD/JPY/KES/KGS/KHR/KMF/KRW/KWD/KYD/KZT/LAK/LBP/LKR/LRD/LSL/LYD/MAD/MDL/MGA/MKD/MMK/MNT/MOP/MRU/MUR/MVR/MWK/MXN/MYR/MZN/NAD/NGN/NIO/NOK/NPR/NZD/OMR/PAB/PEN/PGK/PHP/PKR/PLN/PYG/QAR/RON/RSD/RUB/RWF/SAR/SBD/SCR/SDG/SEK/SGD/SHP/SLL/SOS/SRD/SSP/STN/SVC/SYP/SZL/THB/TJS/TMT/TND/TOP/TRY/TTD/TWD/TZS/UAH/UGX/USD/UYU/UZS/VED/VND/VUV/WST/XAF/XCD/XOF/XPF/YER/ZAR/ZMW";

		calendar = Calendar.getInstance();
		FirebaseDatabase config = CurrencyHelper.adConfig;
		if(config != null) {
			loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", config);
			loader.addValueEventListener(new app.core.ValueHolder(15, this));
		}
	}

	/**
	 * Reset to now for each pair in fillRate and moved back only while that pair finds no rate.
	 */
	public final Calendar calendar;

	@Override
	public final Map loadRates(String[] pairs) {
		// Entries are added and never removed here, so a pair fetched once is served from this map
		// on later calls.
		if(rateMap == null) {
			rateMap = new HashMap<>();
		}
		// The try wraps the whole loop, so an exception on one pair skips every pair after it.
		try {
			for(String pair : pairs) {
				if(rateMap.get(pair) == null) {
					fillRate(pair, rateMap);
				}
			}
		}
		catch(Exception e2) {
			e2.printStackTrace();
		}
		return rateMap;
	}

	/**
	 * Static, so it is shared by all instances; it formats the [date] placeholder as MM/dd/yyyy.
	 */
	public static final SimpleDateFormat requestFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);

	public final void fillRate(String pair, Map out) {
		// The pair is expected as "AAA/BBB". For "EUR/USD", from is EUR and to is USD, and the
		// URL's fromCurr receives USD while toCurr receives EUR.
		String from = pair.substring(0, 3);
		String to = pair.substring(4);
		String url = this.url.replace("[from]", to);
		url = url.replace("[to]", from);
		// The same currency on both sides is stored as 1 without any request.
		if(from.equals(to)) {
			RateElement rateElement = new RateElement(pair, "1", "1");
			out.put(pair, rateElement);
			return;
		}
		calendar.setTimeInMillis(System.currentTimeMillis());
		String json = null;
		String rate = null;
		int triesLeft = 3;
		// step back one day per try until a rate is returned
		while((rate == null || rate.isEmpty()) && triesLeft > 0) {
			String urlDate =	url.replace("[date]", requestFormat.format(calendar.getTime()));
			json = HttpFetcher.instance.fetchText(urlDate, null);
			// A body not starting with "{" is not parsed and counts as a miss, moving back a day.
			if(json != null && json.startsWith("{")) {
				try {
					JSONObject jo = new JSONObject(json);
					// A missing field yields an empty string, which is not stored and leads to the
					// previous day being tried.
					rate = jo.optString("convertedAmount");
					RateElement rateElement = new RateElement(pair, "1", rate);
					// rateDate is overwritten by every parsed response, so the last pair fetched
					// sets it.
					rateDate = jo.optString("conversionInputDate");
					if(!rate.isEmpty()) {
						out.put(pair, rateElement);
					}
				}
				catch(JSONException ex) {
					// retry the same date
					triesLeft--;
					continue;
				}
			}
			if(rate == null || rate.isEmpty()) {
				// The calendar is set to today for each pair, so a day stepped
				// back here applies only to this pair's later tries.
				calendar.add(Calendar.DAY_OF_MONTH, -1);
			}
			triesLeft--;
		}
	}
}
