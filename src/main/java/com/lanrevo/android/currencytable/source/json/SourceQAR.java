/*
 * Reads the newest items of a list query of rates against QAR. Each item holds one currency with a
 * single amount and no buy/sell split. getElementsMap sends an Accept header, returns null for any
 * body not starting with '{', and otherwise builds pair keys from each item's code. The
 * constructor sets hasBuySell to false, the dd/MM/yyyy input pattern and the currency list, and
 * attaches a MyValueEventListener when Helps.DATABASE is set.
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

public class SourceQAR extends SourceJson {

    private static final Map<String, String> mapHeader = new HashMap<>();
    static {
        mapHeader.put("Accept", "application/json");
    }

    public SourceQAR() {
        sourceKey = "qar";
        fullNameId = R.string.source_qar_full;
        flagId = R.drawable.flag_qar;
        continentId = R.string.continent_asia;
        homeCurrency = "QAR";
        origName = "مصرف قطر المركزي";
        hasBuySell = false;
        defaultFromto = "USD/" + homeCurrency;
        // $top=7 with ID descending asks for the seven latest items, one per code in the
        // seven-code currencies list.
        url = "https://www.qcb.gov.qa/_api/web/lists/getbytitle('ExchangeRates')/items?$top=7&$orderby=ID%20desc";
        link = "https://www.qcb.gov.qa/";
        sdfIn = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        currencies = "USD/EUR/GBP/CHF/HKD/CNH/JPY";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> mapElements = new HashMap<>();
        String content = UrlContent.getInstance().readAuthContent(url, mapHeader);
        // Only a body starting with '{' is parsed; anything else returns null, while a missing
        // value array below returns an empty map.
        if (content == null || !content.startsWith("{")) {
            return null;
        }

        try{
            JSONObject jsonOut = new JSONObject(content);
            JSONArray jsonArr = jsonOut.optJSONArray("value");
            if (jsonArr == null) {
                return mapElements;
            }
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject jsonObj = jsonArr.getJSONObject(i);
                // Reset and cut to its first 10 characters on every item, so it ends as the last
                // item's date.
                datetime = jsonObj.optString("RATE_DATETIME");
                if (datetime.length() > 10) {
                    datetime = datetime.substring(0, 10);
                }

                // The amount is read from the key RATE_AMOUT, which must match the response key
                // exactly; the unit is always "1".
                RateElement rateElement = new RateElement(jsonObj.optString("CURR_CODE"), "1",
                        jsonObj.optString("RATE_AMOUT"));

                // The key uses rateElement.currency, the CURR_CODE value; a repeated code keeps
                // the later item, which under ID descending is the older one.
                mapElements.put(rateElement.currency + "/" + homeCurrency, rateElement);

            }
        } catch (Exception e) {
            // An error keeps the entries read before the failure.
            e.printStackTrace();
        }

        return mapElements;
    }


}
