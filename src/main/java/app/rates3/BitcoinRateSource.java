/*
 * Reads a ticker JSON object with one entry per currency and builds "BTC/CODE" pairs holding both
 * buy and sell values. Only codes listed in supportedCodes are looked up, and codes absent from
 * the response are skipped. The constructor also sets mode and inverted, and registers a content
 * loader when the shared Firebase config exists.
 */
package app.rates3;

import com.lanrevo.android.currencytable.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.currencytable.CurrencyHelper;
import app.currencytable.CurrencyRates;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;
import com.google.firebase.database.FirebaseDatabase;
import app.content.ContentLoader;

public final class BitcoinRateSource extends AbstractRateSource {

	public BitcoinRateSource() {
		sourceKey = "btc";
		fullNameRes = R.string.source_btc_full;
		flagRes = R.drawable.flag_btc;
		continentRes = R.string.worldwide;
		currencyCode = "BTC";
		mode = 1;
		defaultPair = ContentLoader.concat(new StringBuilder(), currencyCode, "/USD");
		bankName = "Bitcoin Blockchain";
		url = "https://blockchain.info/ticker";
		siteUrl = "https://blockchain.info/";
		inverted = true;
		supportedCodes = "USD/AUD/BRL/CAD/CHF/CLP/CNY/DKK/EUR/GBP/HKD/INR/ISK/JPY/KRW/NZD/PLN/RUB/SEK/SGD/THB/TWD";
		FirebaseDatabase config = CurrencyHelper.adConfig;
		if(config != null) {
			loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", config);
			loader.addValueEventListener(new app.core.ValueHolder(15, this));
		}
	}

	/**
	 * Static, so it is shared by all instances; the first fetchRates call fills it from
	 * supportedCodes and later calls leave it as it is.
	 */
	public static String[] currencyCodes;

	@Override
	public final Map fetchRates() {
		final Map<String, RateElement> out = new HashMap<>();
		String json = HttpFetcher.instance.fetchText(url, null);
		if(currencyCodes == null) {
			currencyCodes = supportedCodes.split("/");
		}
		String[] parts = supportedCodes.split("/");
		// The catch takes any exception, including one from a null fetch result, and the map is
		// returned in every case, never null.
		try {
			JSONObject blockChainInfo = new JSONObject(json);
			// the ticker carries no date, so today's date is used
			rateDate = CurrencyRates.isoDateFormat.format(new Date());
			for(String c : parts) {
				JSONObject rate = blockChainInfo.optJSONObject(c);
				if(rate != null) {
					// getDouble throws when "buy" or "sell" is missing, which stops the whole
					// loop; entries added earlier remain.
					double buy = rate.getDouble("buy");
					double sell = rate.getDouble("sell");
					// The doubles are turned into text with Double.toString rules, so a value of
					// 10^7 or more appears in E notation, such as "1.2E7".
					RateElement r = new RateElement(c, "1", buy + "", sell + "");
					// The key puts BTC first, matching the "BTC/USD" shape of defaultPair.
					out.put(currencyCode + "/" + r.currency, r);
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return out;
	}


}
