/*
 * Reads exchange rates from the central bank's single JSON document, which lists buying and
 * selling rates against THB. The constructor sets hasBuySell. When Helps.DATABASE exists, it also
 * registers a MyValueEventListener on the "thb-content" reference. getElementsMap downloads
 * getUrl(), walks the responseContent array and stores one RateElement per row under its
 * currency_id joined to "/THB".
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

public class SourceTHB extends SourceJson {// the Central Bank of Thailand

    private static final SimpleDateFormat SDF = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);

    public SourceTHB() {
        super();
        sourceKey = "thb";
        fullNameId = R.string.source_thb_full;
        flagId = R.drawable.flag_thb;
        continentId = R.string.continent_asia;
        homeCurrency = "THB";
        origName = "ธนาคารแห่งประเทศไทย";
        defaultFromto = "USD/" + homeCurrency;
        hasBuySell = true;
        url = "https://www.bot.or.th/content/bot/en/statistics/exchange-rate/jcr:content/root/container/statisticstable2.results.level3cache.json";
        link = "https://www.bot.or.th/";
        sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        currencies = "USD/GBP/EUR/JPY/HKD/MYR/SGD/BND/PHP/IDR/INR/CHF/AUD/NZD/PKR/CAD/SEK/DKK/NOK/CNY/LKR/IQD/BHD/OMR/JOD/QAR/MVR/NPR/PGK/ILS/HUF/MXN/ZAR/MMK/KRW/TWD/KWD/SAR/AED/BDT/CZK/KHR/KES/LAK/RUB/VND/EGP/PLN/";
        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey+"-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> elementsMap = new HashMap<>();
        // A null or empty download returns null instead of a map. A document that parses but has
        // no rows gives an empty map instead, so the two cases can be told apart.
        String urlContent = UrlContent.getInstance().readContent(getUrl());
        if (urlContent == null || urlContent.isEmpty())
            return null; //cannot get the data

        try {
            JSONObject json = new JSONObject(urlContent);
            // optJSONArray returns null when responseContent is missing, which leads to an empty
            // map rather than an exception.
            JSONArray jsonArray = json.optJSONArray("responseContent");
            if (jsonArray != null) {
                int elementsLength = jsonArray.length();
                for (int i = 0; i < elementsLength; i++) { // loop over all items in JSONArray
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Every row overwrites datetime, so the value kept is the period of the last
                    // row.
                    datetime = formatDatetime(jsonObject.optString("period"));
                    // The two rate arguments are the buying transfer rate and the selling rate.
                    // optString turns a missing field into an empty string.
                    RateElement element = new RateElement(jsonObject.optString("currency_id"),"1",jsonObject.optString("buying_transfer"),jsonObject.optString("selling"));
                    elementsMap.put(element.currency + "/" + homeCurrency, element);
                }
            }
        } catch (Exception ex) {
            // A parse error is logged, and the rows stored before it are still returned.
            ex.printStackTrace();
        }
        return elementsMap;
    }
}
