/*
 * Fetches a day's rates against NPR from a paged JSON endpoint whose date range is today's date,
 * then reads buy and sell prices and per-currency units from the first payload entry. getUrl
 * supplies the dated address, and getElementsMap walks data, payload[0] and rates in turn,
 * returning null when any of those levels is missing or empty. The constructor sets the source
 * fields and attaches a MyValueEventListener when Helps.DATABASE is non-null.
 */
package com.lanrevo.android.currencytable.source.json;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SourceNPR extends SourceJson {

    /**
     * Formats the current date for the from and to placeholders; this static SimpleDateFormat is
     * shared by all instances.
     */
    private final static SimpleDateFormat sdfUrl = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    public SourceNPR() {
        sourceKey = "npr";
        fullNameId = R.string.source_npr_full;
        flagId = R.drawable.flag_npr;
        continentId = R.string.continent_asia;
        homeCurrency = "NPR";
        origName = "नेपाल राष्ट्र बैंक";
        defaultFromto = "USD/" + homeCurrency;
        hasBuySell = true;
        // [DDD] appears twice and getUrl replaces both, so the request covers one day, as
        // from=X&to=X with X in yyyy-MM-dd.
        url = "https://www.nrb.org.np/api/forex/v1/rates?page=1&per_page=100&from=[DDD]&to=[DDD]";
        link = "https://nrb.org.np/";
        sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        currencies = "INR/USD/EUR/GBP/CHF/AUD/CAD/SGD/JPY/CNY/SAR/QAR/THB/AED/MYR/KRW/SEK/DKK/HKD/KWD/BHD/OMR";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }


    @Override
    public Map<String, RateElement> getElementsMap() {

        Map<String, RateElement> mapElements = new HashMap<>();

        // Two passes (i = 1 and 2) each re-read getUrl() and write into the same map, so the
        // second pass overwrites keys from the first; a null return inside either pass drops
        // everything gathered.
        for (int i = 1; i < 3; i++) {
            String content = UrlContent.getInstance().readContent(getUrl());
            // An empty or missing body makes the whole call return null.
            if (content == null || content.isEmpty()) {
                return null;
            }

            try {
                JSONObject jsonObjectOut = new JSONObject(content);
                JSONObject jsonObjectIn = jsonObjectOut.optJSONObject("data");
                if (jsonObjectIn == null) {
                    return null;
                }
                JSONArray payloadIn = jsonObjectIn.optJSONArray("payload");
                if (payloadIn == null || payloadIn.length() < 1) {
                    return null;
                }
                JSONObject jsonObj;
                // Only the first payload element is read; its date sets datetime and its rates
                // fill the map.
                jsonObj = payloadIn.optJSONObject(0);
                if (jsonObj == null) {
                    return null;
                }

                datetime = formatDatetime(jsonObj.optString("date"));

                JSONArray jsonArray = jsonObj.optJSONArray("rates");
                if (jsonArray == null || jsonArray.length() < 1) {
                    return null;
                }

                for (int j = 0; j < jsonArray.length(); j++) {
                    // getJSONObject throws on a non-object entry, which lands in the catch below
                    // and ends the call.
                    JSONObject jObj = jsonArray.getJSONObject(j);
                    String buyStr = jObj.optString("buy");
                    String sellStr = jObj.optString("sell");
                    JSONObject jObjCurr = jObj.optJSONObject("currency");
                    if (jObjCurr == null) {
                        continue;
                    }

                    String code = jObjCurr.optString("iso3");
                    String key = code + "/" + homeCurrency;
                    // The unit comes from the response rather than being fixed at "1"; a rate of
                    // 150 with unit 10 means 10 units cost 150, and it is stored without scaling.
                    String unit = jObjCurr.optString("unit");
                    RateElement rateElement = new RateElement(code, unit, buyStr, sellStr);
                    mapElements.put(key, rateElement);
                }

            } catch (JSONException e) {
                // A JSON error returns the entries gathered so far instead of null.
                return mapElements;
            }

        }//for i

        return mapElements;
    }

    @Override
    public String getUrl() {
        // new Date is formatted in the default time zone, so near midnight the date can differ
        // from the date in another zone.
        String curDate = sdfUrl.format(new Date());
        return url.replace("[DDD]", curDate);
    }

}
