/*
 * Loads the day's exchange rates as JSON, starting today and moving back one day while a reply
 * yields no entries, for at most three requests. Each item in the data array supplies a currency
 * code plus buying and selling rates, stored per one unit as "CODE/ETB". The calendar field tracks
 * the requested day and sdfUrl formats it for the query. datetime takes the date text of the items
 * read.
 */
package com.lanrevo.android.currencytable.source.json;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * National Bank of Ethiopia
 */
public class SourceETB extends SourceJson {

    /**
     * The calendar is reset to the current time at the start of each call.
     */
    private final Calendar calendar;
    /**
     * Static, so every instance shares this one formatter for the query date.
     */
    private static final SimpleDateFormat sdfUrl = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);


    public SourceETB() {
        sourceKey = "etb";
        this.fullNameId = R.string.source_etb_full;
        this.flagId = R.drawable.flag_etb;
        this.continentId = R.string.continent_africa;
        homeCurrency = "ETB";

        origName = "የኢትዮጵያ ብሔራዊ ባንክ";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://api.nbe.gov.et/api/filter-exchange-rates?date=";
        this.link = "https://www.nbe.gov.et/";

        hasBuySell = true;

        calendar = GregorianCalendar.getInstance();
        this.sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        currencies = "AED/EUR/XDR/CAD/SEK/AUD/SAR/NOK/DKK/DJF/USD/GBP/ZAR/CNY/CHF/KWD/INR/KES/JPY";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }


    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> rateElements = new HashMap<>();

        // Resetting here makes each call begin at today rather than where the last call stopped.
        calendar.setTimeInMillis(System.currentTimeMillis());
        int i = 0;
        while (rateElements.isEmpty() && i < 3) {
            // The formatted day is appended right after "date=", e.g. the URL ends in "?date="
            // followed by the yyyy-MM-dd text.
            String myUrl = url + sdfUrl.format(calendar.getTime());
            String content = UrlContent.getInstance().readContent(myUrl);
            try {
                JSONObject json = new JSONObject(content);

                JSONArray array = json.optJSONArray("data");
                if (array != null) {
                    for (int r = 0; r < array.length(); r++) {
                        JSONObject obj = array.optJSONObject(r);

                        JSONObject in_obj = obj.optJSONObject("currency");
                        // Each item overwrites datetime with its raw date text, so it ends as the
                        // last item's date.
                        datetime = obj.optString("date");
                        String newId = in_obj.optString("code");
                        RateElement rateElement = new RateElement(newId, "1", obj.optString("buying"), obj.optString("selling"));
                        // A code that repeats within a day replaces its earlier entry.
                        rateElements.put(newId + "/" + homeCurrency, rateElement);

                    }
                }
                // no rates for this day: try the day before
                if (rateElements.isEmpty()) {
                    calendar.add(Calendar.DATE, -1);
                }
            } catch (JSONException e) {
                // A reply that cannot be parsed ends the method with a NullPointerException to the
                // caller instead of returning the map.
                throw new NullPointerException();
            }
            i++;
        }
        // After three days without entries the map is returned empty.
        return rateElements;
    }


}
