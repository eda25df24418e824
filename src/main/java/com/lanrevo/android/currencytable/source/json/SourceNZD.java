/*
 * Reads a JSON chart feed of NZD rates and keeps only its last row, turning five numbered columns
 * into rates quoted from NZD to each currency. The constructor sets pairsTyp to ALL_FROM_HOME and
 * the default pair to NZD/USD, matching keys that start with the home code. It also registers a
 * MyValueEventListener when Helps.DATABASE is set. getElementsMap sends two request headers,
 * returns an empty map when the body or data array is missing, and stores the row's date in the
 * shared datetime field.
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

public class SourceNZD extends SourceJson {

    /**
     * Sent with every request: an Accept value listing JSON first and an X-Requested-With header;
     * static and filled once at class load.
     */
    private static final Map<String, String> mapHeader = new HashMap<>();
    static {
        mapHeader.put("Accept", "application/json, text/plain, */*");
        mapHeader.put("X-Requested-With", "XMLHttpRequest");
    }
    public SourceNZD() {
        sourceKey = "nzd";
        fullNameId = R.string.source_nzd_full;
        flagId = R.drawable.flag_nzd;
        continentId = R.string.continent_oceania;
        homeCurrency = "NZD";
        pairsTyp = Source.PairsTyp.ALL_FROM_HOME;
        origName = "Reserve Bank of New Zealand";
        defaultFromto = homeCurrency + "/USD";
        url = "https://www.rbnz.govt.nz/api/cache/chart/data/%7B332C2A4F-C8F8-4B6F-B51F-AB73A49092E6%7D";
        link = "https://www.rbnz.govt.nz/";
        sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        currencies = "USD/GBP/AUD/EUR/CAD";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> mapElements = new HashMap<>();
        String content = UrlContent.getInstance().readAuthContent(url, mapHeader);
        if (content == null) {
            return mapElements;
        }
        try{
            JSONObject jsonOut = new JSONObject(content);
            JSONArray jsonArr = jsonOut.optJSONArray("Data");
            if (jsonArr == null || jsonArr.length() == 0) {
                return mapElements;
            }
            // The last row is taken as the latest; with 30 rows that is index 29.
            int posLastUSD = jsonArr.length() - 1;
            JSONObject jsonObj = jsonArr.optJSONObject(posLastUSD);

            // Taken as sent rather than through formatDatetime and cut to the first 10 characters,
            // so a 19-character stamp in yyyy-MM-ddTHH:mm:ss form becomes yyyy-MM-dd.
            datetime = jsonObj.optString("date");
            if (datetime.length() > 10) {
                datetime = datetime.substring(0, 10);
            }

            // Column0 to Column4 map by position to USD, GBP, AUD, EUR and CAD, the order of
            // currencies; keys begin with NZD because rates are quoted from the home currency.
            mapElements.put("NZD/USD", new RateElement("USD", "1", jsonObj.optString("Column0")));
            mapElements.put("NZD/GBP", new RateElement("GBP", "1", jsonObj.optString("Column1")));
            mapElements.put("NZD/AUD", new RateElement("AUD", "1", jsonObj.optString("Column2")));
            mapElements.put("NZD/EUR", new RateElement("EUR", "1", jsonObj.optString("Column3")));
            mapElements.put("NZD/CAD", new RateElement("CAD", "1", jsonObj.optString("Column4")));

        } catch (Exception e) {
            // Any exception, such as a body that is not an object, is printed and the partly
            // filled map returned.
            e.printStackTrace();
        }

        return mapElements;
    }


}
