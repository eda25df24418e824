/*
 * Collects rates against PHP from two groups of a list query, sending an Accept header and
 * replacing the [PPP] placeholder with the group number 1 or 2. Both groups go into one map keyed
 * by pair, and mapChange renames symbols before each key is built. getElementsMap returns null if
 * either request yields no body or a JSON error. The shared datetime field ends as the last item's
 * published date. The constructor also sets pairsNotCheck and registers a MyValueEventListener
 * when Helps.DATABASE is set.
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

public class SourcePHP extends SourceJson {

    private static final Map<String, String> mapHeader = new HashMap<>();
    static {
        mapHeader.put("Accept", "application/json");
    }


    public SourcePHP() {
        sourceKey = "php";
        fullNameId = R.string.source_php_full;
        flagId = R.drawable.flag_php;
        continentId = R.string.continent_asia;
        homeCurrency = "PHP";
        origName = "Bangko Sentral ng Pilipinas";
        defaultFromto = "USD/" + homeCurrency;
        // [PPP] sits inside the Group filter; the rest of the query, including $select and
        // $orderby, is sent as written.
        url = "https://www.bsp.gov.ph/_api/web/lists/getByTitle('Exchange Rate')/items?" +
                "$select=*&$filter=Group eq '[PPP]'&$orderby=Ordering asc";
        link = "https://www.bsp.gov.ph/";
        sdfIn = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

        mapChange = new HashMap<>();
        // Only VES is renamed, to VED, which is the code listed in currencies.
        mapChange.put("VES", "VED");

        pairsNotCheck = "KWD/PHP";
        currencies = "USD/JPY/GBP/HKD/CHF/CAD/SGD/AUD/BHD/SAR/BND/IDR/THB/AED/EUR/KRW/CNY/MXN/ARS/PKR/" +
                "BRL/INR/NZD/MYR/SEK/NOK/ZAR/SYP/VED/DKK/TWD";


        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }


    @Override
    public Map<String, RateElement> getElementsMap() {

        Map<String, RateElement> mapElements = new HashMap<>();
        String content;
        String urlParm;
        // Pass 1 queries group 1 and pass 2 queries group 2; on the second pass the filter becomes
        // Group eq '2'.
        for (int i = 1; i < 3; i++) {
            urlParm = url.replace("[PPP]", "" + i);
            content = UrlContent.getInstance().readAuthContent(urlParm, mapHeader);
            // A failed second request also discards the first group's entries, because the map
            // itself is set to null.
            if (content == null || content.isEmpty()) {
                mapElements = null;
                break;
            }

            try {
                JSONObject jsonObj;
                JSONObject jsonOut = new JSONObject(content);
                JSONArray jsonArr = jsonOut.optJSONArray("value");
                // A response without a value array skips that group and the loop moves on.
                if (jsonArr == null) {
                    continue;
                }
                for (int j = 0; j < jsonArr.length(); j++) {
                    jsonObj = jsonArr.getJSONObject(j);

                    String isoCode = jsonObj.optString("Symbol");
                    // Symbols not in mapChange keep their own text.
                    String mappedCode = mapChange.get(isoCode);
                    if (mappedCode != null) {
                        isoCode = mappedCode;
                    }
                    String pair = isoCode + "/" + homeCurrency;
                    String amount = jsonObj.optString("PHPequivalent");
                    // Overwritten on every item, so it holds the last item's PublishedDate with T
                    // swapped for a space.
                    datetime = jsonObj.optString("PublishedDate").replace("T", " ");
                    RateElement rateElement = new RateElement(isoCode, "1", amount);
                    mapElements.put(pair, rateElement);
                }

            } catch (JSONException e) {
                // A parse error stops the loop and returns null, as a missing body does.
                mapElements = null;
                break;
            }

        }

        return mapElements;
    }

}
