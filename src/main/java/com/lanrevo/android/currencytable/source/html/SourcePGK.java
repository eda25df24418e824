/*
 * Reads the PGK source home page and takes the rates embedded as JSON in its drupal-settings-json
 * script block instead of an HTML table. Rates are quoted outward from the home currency (pairsTyp
 * ALL_FROM_HOME), so each element is keyed PGK/CODE with a fixed amount of "1". getElementsMap
 * returns null when the page or the script block is missing. It returns an empty or partly filled
 * map when the JSON lacks the expected objects or fails to parse.
 */
package com.lanrevo.android.currencytable.source.html;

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
import org.json.JSONException;
import org.json.JSONObject;

public class SourcePGK extends SourceHtml {

    public SourcePGK() {
        this.sourceKey = "pgk";
        this.fullNameId = R.string.source_pgk_full;
        this.flagId = R.drawable.flag_pgk;
        this.continentId = R.string.continent_oceania;
        this.homeCurrency = "PGK";
        this.pairsTyp = Source.PairsTyp.ALL_FROM_HOME;
        this.origName = "Bank of Papua New Guinea";
        this.defaultFromto = homeCurrency + "/USD";
        this.url = "https://www.bankpng.gov.pg/";
        this.link = "https://www.bankpng.gov.pg/";
        this.sdfIn = new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH);

        this.mapChange = new HashMap<>();
        // Registers XDR as the replacement code for SDR.
        this.mapChange.put("SDR", "XDR");

        // table of forex rates against kina (Kina is base currency)
        this.currencies = "USD/AUD/EUR/GBP/JPY/NZD/SGD";

        // firebase
        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(SourcePGK.this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> result = new HashMap<>();

        String content = UrlContent.getInstance().readContent(url);
        if (content == null) {
            return null;
        }

        String jsonPart = getSubstring(content, "\"drupal-settings-json\">", "</script>");
        if (jsonPart == null) {
            return null;
        }

        JSONObject jsonRoot = null;
        try {
            jsonRoot = new JSONObject(jsonPart);
            JSONObject jsonObject = jsonRoot.optJSONObject("exchangeRateCalculator");
            RateElement rateElement;
            if (jsonObject != null) {
                // getString throws when lastUpdated is absent, which jumps to the catch before any
                // rate is read and leaves the map empty.
                datetime = formatDatetime(jsonObject.getString("lastUpdated"));
                JSONArray jsonArray = jsonObject.optJSONArray("rates");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // jsonObject is reused for each array entry, because the outer object is
                        // not needed once rates has been taken from it.
                        jsonObject = jsonArray.getJSONObject(i);
                        // optString gives empty text instead of throwing when currency_code or
                        // exchange_rate is missing.
                        rateElement = new RateElement(jsonObject.optString("currency_code"), "1",
                                jsonObject.optString("exchange_rate"));
                        result.put(homeCurrency + "/" + rateElement.currency, rateElement);
                    }
                }
            }

        } catch (JSONException e) {
        }

        return result;
    }
}
