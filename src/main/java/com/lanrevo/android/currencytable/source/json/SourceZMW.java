/*
 * Loads the JSON at the configured url with fixed request headers and extracts buying and selling
 * rates for each listed currency against ZMW. Within the top-level data array, only objects
 * flagged "keyrate" are used. Their date sets datetime, and their nested data array supplies one
 * RateElement per currency, keyed as "CODE/ZMW".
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
import org.json.JSONObject;

/**
 * https://www.boz.zm/homepage_data.json
 */
public class SourceZMW extends SourceJson {

    /**
     * Headers sent with every request through readAuthContent; filled once in the static block and
     * shared by all instances.
     */
    private static final Map<String, String> mapHeader = new HashMap<>();

    static {
        mapHeader.put("Content-Type", "application/json");
        mapHeader.put("X-Requested-With", "XMLHttpRequest");
    }

    public SourceZMW() {
        this.sourceKey = "zmw";
        this.fullNameId = R.string.source_zmw_full;
        this.flagId = R.drawable.flag_zmw;
        this.continentId = R.string.continent_africa;
        this.homeCurrency = "ZMW";
        origName = "Bank of Zambia";
        this.defaultFromto = "USD/" + this.homeCurrency;
        // Each element carries separate buying and selling prices rather than a change value.
        hasBuySell = true;
        this.url = "https://www.boz.zm/homepage_data.json";
        this.link = "https://www.boz.zm/";
        this.sdfIn = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        this.currencies = "USD/GBP/EUR/ZAR";
        if(Helps.DATABASE != null) {
            this.myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            this.myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> elemsMap = new HashMap<>();
        String json = UrlContent.getInstance().readAuthContent(url, mapHeader);
        // No content gives an empty map rather than null.
        if (json == null) return elemsMap;
        try {
            JSONObject jSONObject = new JSONObject(json);
            JSONArray jsonArray = jSONObject.optJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                String flag = obj.optString("flag");
                // Other blocks in data are ignored; if several are flagged keyrate, the later date
                // wins and repeated currencies are overwritten.
                if(!"keyrate".equals(flag)) continue;
                this.datetime = formatDatetime(obj.optString("date"));
                JSONArray arrData = obj.optJSONArray("data");
                for (int j = 0; j < arrData.length(); j++) {
                    JSONObject rate = arrData.getJSONObject(j);
                    // getString throws when currency is missing, which ends parsing with the map
                    // built so far; the English locale keeps uppercasing independent of the device
                    // language, e.g. "usd" gives "USD".
                    String currency = rate.getString("currency").toUpperCase(Locale.ENGLISH);
                    String buy = rate.optString("buying");
                    String sell = rate.optString("selling");
                    RateElement element = new RateElement(currency, "1", buy, sell);
                    String cu = element.currency + "/" + this.homeCurrency;
                    elemsMap.put(cu, element);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return elemsMap;
    }
}
