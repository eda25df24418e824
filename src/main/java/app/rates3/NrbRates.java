/*
 * Requests the current day's rates, with buildUrl putting the date into the URL, and builds
 * buy/sell RateElements under code/NPR. Each element carries the unit count the response gives.
 * Setup runs in a constructor, which also registers a content loader when CurrencyHelper.adConfig
 * is set. fetchRates walks data, then payload[0], then rates, and returns null as soon as any
 * level is missing or empty. On a JSON error it returns what it has gathered so far.
 */
package app.rates3;

import app.currencytable.CurrencyHelper;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;

import com.google.firebase.database.FirebaseDatabase;

import app.core.ValueHolder;

import com.lanrevo.android.currencytable.R;

import app.content.ContentLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NrbRates extends AbstractRateSource {
    public NrbRates() {
        sourceKey = "npr";
        fullNameRes = R.string.source_npr_full;
        flagRes = R.drawable.flag_npr;
        continentRes = R.string.continent_asia;
        currencyCode = "NPR";
        bankName = "\u0928\u0947\u092A\u093E\u0932 \u0930\u093E\u0937\u094D\u091F\u094D\u0930 \u092C\u0948\u0902\u0915"; // नेपाल राष्ट्र बैंक
        defaultPair = "USD/" + currencyCode;
        inverted = true;
        // Both [DDD] markers receive the same date, so the query covers a single day.
        url = "https://www.nrb.org.np/api/forex/v1/rates?page=1&per_page=100&from=[DDD]&to=[DDD]";
        siteUrl = "https://nrb.org.np/";
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        supportedCodes = "INR/USD/EUR/GBP/CHF/AUD/CAD/SGD/JPY/CNY/SAR/QAR/THB/AED/MYR/KRW/SEK/DKK/HKD/KWD/BHD/OMR";
        FirebaseDatabase context = CurrencyHelper.adConfig;
        if (context != null) {
            (loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", context)).addValueEventListener(new ValueHolder(15, this));
        }
    }


    /**
     * Formats the current moment with dateFormat as yyyy-MM-dd, in the default time zone, and
     * substitutes it for both markers.
     */
    @Override
    public final String buildUrl() {
        Date today = new Date();
        String date = dateFormat.format(today);
        return url.replace("[DDD]", date);
    }

    @Override
    public final Map fetchRates() {
        Map rates = new HashMap<>();
        String str = null;
        // At most two passes run. buildUrl is called again on each pass, so the second request asks
        // for whatever day it is at that moment.
        for (int i=1; i<3; i++) {
            str = HttpFetcher.instance.fetchText(buildUrl(), null);
            // An empty or missing body returns null even on the second pass, which drops the
            // entries stored on the first.
            if (str == null || str.isEmpty()) return null;
            try {
                JSONObject data = new JSONObject(str);
                JSONObject data2 = data.optJSONObject("data");
                if (data2 == null) return null;
                JSONArray dataValues = data2.optJSONArray("payload");
                if (dataValues == null || dataValues.length() < 1) return null;
                // Only the first payload element is read; any others are ignored.
                JSONObject dataValues2 = dataValues.optJSONObject(0);
                if (dataValues2 == null) return null;
                rateDate = parseDate(dataValues2.optString("date"));
                JSONArray rateValues = dataValues2.optJSONArray("rates");
                if (rateValues == null || rateValues.length() < 1) return null;
                for (int j=0; j<rateValues.length(); j++) {
                    JSONObject rateItem = rateValues.getJSONObject(j);
                    String buy = rateItem.optString("buy");
                    String sell = rateItem.optString("sell");
                    JSONObject cur = rateItem.optJSONObject("currency");
                    // Rate rows without a currency object are skipped.
                    if (cur != null) {
                        String from = cur.optString("iso3");
                        String label = from + "/" + currencyCode;
                        // The unit is taken from the response, so a currency quoted per 100 keeps
                        // that count instead of being treated as 1.
                        String units = cur.optString("unit");
                        RateElement rate = new RateElement(from, units, buy , sell);
                        rates.put(label, rate);
                    }
                }
            } catch (JSONException e) {
                // A JSON error ends both passes and returns the entries already stored.
                return rates;
            }
        }
        return rates;
    }
}
