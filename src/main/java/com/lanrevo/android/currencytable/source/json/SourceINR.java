/*
 * Reads a JSON trend feed for a source with home currency INR and keeps one rate per currency.
 * Each benchMarkTrendData entry names its nominal and currency inside productName. getElementsMap
 * strips a fixed prefix from that name, splits the rest, and takes the rate and publish date from
 * the first element of the entry's benchMarkTrend array. datetime is cleared at the start of each
 * parse and set from the first entry stored. The constructor sets the inherited fields and
 * registers a database listener when Helps.DATABASE is set.
 */
package com.lanrevo.android.currencytable.source.json;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SourceINR extends SourceJson {

    public SourceINR() {
        sourceKey = "inr";
        fullNameId = R.string.source_inr_full;
        flagId = R.drawable.flag_inr;
        continentId = R.string.continent_asia;

        homeCurrency = "INR";

        origName = "भारतीय रिज़र्व बैंक"; // Reserve Bank of India
        defaultFromto = "USD/" + homeCurrency;
        link = "https://www.rbi.org.in/";
        url = "https://www.fbil.org.in/wasdm/refrates/fetchcommongraph/3M";

        sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        currencies = "USD/GBP/EUR/JPY/AED/IDR";


        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }

    }

    // return null or map with RateElements instances
    @Override
    public Map<String, RateElement> getElementsMap() {

        Map<String, RateElement> mapRateElement = new HashMap<>();
        String content = UrlContent.getInstance().readContent(url);
        // Missing or empty content returns null, while a reply with no usable rows gives an empty
        // map.
        if (content == null || content.isEmpty()) {
            return null;
        }

        // Cleared so that the date comes only from this reply and not from a previous call.
        datetime = null;

        JSONObject jObj;
        try {
            jObj = new JSONObject(content);
            // getJSONArray throws when the key is missing; the catch below then returns the empty
            // map.
            JSONArray jsonArray = jObj.getJSONArray("benchMarkTrendData");
            JSONObject jBench;
            JSONArray jHistory;
            String pair, nom, rate;
            String[] strs;
            for (int i = 0; i < jsonArray.length(); i++) {
                jBench = jsonArray.getJSONObject(i);
                // product name like "Reference Rate - INR / <nominal> <currency>"
                strs = jBench.optString("productName").replace("Reference Rate - INR / ", "").split(" ");
                // For example, "Reference Rate - INR / 1 USD" becomes ["1", "USD"], giving pair
                // "USD/INR" with nominal "1". Names that split into any other number of parts are
                // skipped.
                if (strs.length == 2) {
                    pair = strs[1] + "/" + homeCurrency;
                    nom = strs[0];
                    jHistory = jBench.optJSONArray("benchMarkTrend");
                    // Only the first history element supplies the rate and date, and empty
                    // histories are skipped.
                    if (jHistory.length() > 0) {
                        jObj = jHistory.optJSONObject(0);
                        rate = jObj.optString("rate");
                        // The first entry that reaches this point fixes datetime for the whole
                        // reply.
                        if (datetime == null) {
                            datetime = formatDatetime(jObj.optString("publishDate"));
                        }
                        mapRateElement.put(pair, new RateElement(strs[1], nom, rate));
                    }

                }
            }
        } catch (JSONException e) {
            // keep the rates parsed so far
        }

        return mapRateElement;
    }

}
