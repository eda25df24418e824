/*
 * Downloads a JSON list of rates against BHD from a fixed URL, with no date in the request and no
 * retry. Each item becomes one per-unit entry keyed "CODE/BHD". The constructor sets the date
 * pattern used for the feed's dates and the list of expected codes. It also registers a listener
 * on this source's database reference when the database exists.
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
 * Central Bank of Bahrain
 */
public class SourceBHD extends SourceJson {

    public SourceBHD() {
        sourceKey = "bhd";
        this.fullNameId = R.string.source_bhd_full;
        this.flagId = R.drawable.flag_bhd;
        this.continentId = R.string.continent_asia;
        homeCurrency = "BHD";

        origName = "مصرف البحرين المركزي";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.cbb.gov.bh/openapi/ExchangeRate";
        this.link = "https://www.cbb.gov.bh/";

        // The pattern reads dates as day, three-letter month name and four-digit year joined by
        // hyphens. Locale.ENGLISH keeps month names parsing the same whatever the device language.
        this.sdfIn = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);

        currencies = "AED/ANG/AUD/BDT/CAD/CHF/CNY/EGP/EUR/GBP/HKD/IDR/INR/JOD/JPY/KWD/LBP/LKR/MAD/NOK/NPR/NZD/OMR/PHP/PKR/QAR/SAR/SGD/THB/TND/TRY/USD/ILS";
        pairsNotCheck = "BHD/BHD";


        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }


    /*
     * Expected content: an array "items" of objects with the fields
     * "RateDt" (date), "CurrCd" (currency code) and "BdCurr" (rate).
     */

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> rateElements = new HashMap<>();
        String content = UrlContent.getInstance().readContent(url);
        if (content != null) {
            try {
                JSONObject json = new JSONObject(content);

                JSONArray array = json.optJSONArray("items");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        // getJSONObject throws for an item that is not an object. The catch below
                        // then ends the loop, keeping the items already stored.
                        JSONObject child = array.getJSONObject(i);
                        // The rate is read as text from BdCurr and stored as the price of one unit
                        // of the item's currency.
                        RateElement rateElement = new RateElement(child.optString("CurrCd"), "1", child.optString("BdCurr"));
                        // Each item rewrites datetime, so after the loop it holds the last item's
                        // date.
                        datetime = formatDatetime(child.optString("RateDt"));
                        // A code that repeats in the list replaces its earlier entry.
                        rateElements.put(rateElement.currency + "/" + homeCurrency, rateElement);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rateElements;
    }


}
