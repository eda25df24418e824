/*
 * Reads the configured url's current market rates as a JSON array and keeps only entries whose
 * Name text appears in mapChange. Each kept entry becomes a RateElement keyed as "CODE/ZAR". The
 * constructor fills mapChange from full Name strings to currency codes, so any entry whose name is
 * not listed there drops out.
 */
package com.lanrevo.android.currencytable.source.json;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.Source;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SourceZAR extends SourceJson {

    public SourceZAR() {
        sourceKey = "zar";
        fullNameId = R.string.source_zar_full;
        flagId = R.drawable.flag_zar;
        continentId = R.string.continent_africa;
        homeCurrency = "ZAR";
        // All pairs are quoted against the home currency, which matches the "USD/ZAR"-style keys
        // built in getElementsMap.
        pairsTyp = Source.PairsTyp.ALL_TO_HOME;
        origName = "South African Reserve Bank";
        this.defaultFromto = "USD/" + this.homeCurrency;
        url = "https://custom.resbank.co.za/SarbWebApi/WebIndicators/CurrentMarketRates/";
        link = "https://www.resbank.co.za/";
        this.sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // Keys must match the Name field exactly; a name not listed gives null from get and its
        // entry is skipped.
        this.mapChange = new HashMap<>();
        this.mapChange.put("Rand per US Dollar", "USD");
        this.mapChange.put("Rand per British Pound", "GBP");
        this.mapChange.put("Rand per Euro", "EUR");
        this.mapChange.put("Rand per Japanese Yen", "JPY");
        this.mapChange.put("Rand", "XAU");
        this.currencies = "USD/GBP/EUR/JPY/XAU";
        if (Helps.DATABASE != null) {
            this.myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            this.myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        String strjs = UrlContent.getInstance().readContent(this.url);
        // A failed download returns null, while a parse error returns whatever map was built so
        // far.
        if (strjs == null) {
            return null;
        }
        Map<String, RateElement> elemsMap = new HashMap<>();
        try {
            JSONArray jsArr = new JSONArray(strjs);
            for (int i = 0; i < jsArr.length(); i++) {
                JSONObject jsObj = jsArr.optJSONObject(i);
                String name = jsObj.optString("Name");
                // optString gives "" for a missing Name, which becomes null so the entry is
                // skipped; e.g. "Rand per Euro" maps to "EUR" and the key "EUR/ZAR".
                if (!name.isEmpty()) {
                    name = this.mapChange.get(name);
                } else {
                    name = null;
                }
                if (name != null) {
                    RateElement re = new RateElement(name, "1", jsObj.optString("Value"));
                    // Each accepted entry overwrites datetime, so the Date of the last matched
                    // entry wins.
                    this.datetime = formatDatetime(jsObj.optString("Date"));
                    elemsMap.put(name + "/" + this.homeCurrency, re);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return elemsMap;
    }

}
