/*
 * Fetches one day's rate table as JSON, moving back a day at a time until some day yields at least
 * one rate or six days have been tried. Each row gives a unit count, two currency names and a
 * rate, and "RMB" is rewritten as CNY. The pair key keeps the row's own direction, so pairsTyp is
 * MISC and currencies lists pairs as "FROM;TO" joined by "/". The calendar field carries the day
 * being requested. datetime always ends as the last date requested.
 */
package com.lanrevo.android.currencytable.source.json;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.Source;
import com.lanrevo.android.currencytable.source.UrlContent;
import com.lanrevo.android.currencytable.source.html.SourceHtml;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Central (People's) Bank of China
 */

public class SourceCNY extends SourceHtml {
    /**
     * The calendar is kept across calls and reset to the current time at the start of each call.
     */
    private final Calendar calendar;


    public SourceCNY() {
        sourceKey = "cny";
        this.fullNameId = R.string.source_cny_full;
        this.flagId = R.drawable.flag_cny;
        this.continentId = R.string.continent_asia;
        homeCurrency = "CNY";
        pairsTyp = Source.PairsTyp.MISC;

        this.origName = "中国人民银行";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.safe.gov.cn/AppStructured/hlw/ENJsonRmb.do?date=";
        this.link = "http://www.pbc.gov.cn/";

        this.mapChange = new HashMap<>();
        this.mapChange.put("RMB", "CNY");

        this.sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);


        // Each "/"-separated entry is one pair written "FROM;TO" in the direction the table's rows
        // give it, with CNY first for rows that list RMB first.
        currencies = "USD;CNY/" +
                "EUR;CNY/" +
                "JPY;CNY/" +
                "HKD;CNY/" +
                "GBP;CNY/" +
                "CNY;MYR/" +
                "CNY;RUB/" +
                "AUD;CNY/" +
                "CAD;CNY/" +
                "NZD;CNY/" +
                "SGD;CNY/" +
                "CHF;CNY/" +
                "CNY;ZAR/" +
                "CNY;KRW/" +
                "CNY;AED/" +
                "CNY;AED/" +
                "CNY;SAR/" +
                "CNY;HUF/" +
                "CNY;PLN/" +
                "CNY;DKK/" +
                "CNY;SEK/" +
                "CNY;NOK/" +
                "CNY;TRY/" +
                "CNY;MXN";


        sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        calendar = GregorianCalendar.getInstance();


        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    /*
     * Expected content: an array of arrays [units, from, rate, to, ...],
     * where "RMB" stands for CNY.
     */

    @Override
    public Map<String, RateElement> getElementsMap() {

        Map<String, RateElement> rateElements = new HashMap<>();

        int tries = 0;
        // Resetting here makes every call start from today, whatever day a previous call stopped
        // on.
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The loop stops as soon as any row has been stored, so a day with even one rate ends the
        // search.
        while (rateElements.isEmpty() && tries < 6) {
            // datetime is the requested date, not one read from the reply. If all six days come
            // back empty, it is left at five days before today, the last day fetched.
            datetime = sdfIn.format(calendar.getTime());

            String content = UrlContent.getInstance().readContent(url + datetime);

            if (content != null && !content.isEmpty()) {
                try {
                    JSONArray jsonArray = new JSONArray(content);
                    for (int r = 0; r < jsonArray.length(); r++) {
                        JSONArray current = jsonArray.optJSONArray(r);
                        // Rows with fewer than four values lack the to-currency and are skipped.
                        if (current.length() < 4) continue;

                        String from = current.getString(1);
                        if ("RMB".equals(from)) {
                            from = "CNY";
                        }
                        String to = current.getString(3);
                        if ("RMB".equals(to)) {
                            to = "CNY";
                        }
                        String key = from + "/" + to;

                        // Example: the row [100, "JPY", "4.8", "RMB"] becomes key "JPY/CNY" with
                        // units "100" and rate "4.8", a rate for 100 units. The whole key, not a
                        // single code, is passed as the element's currency.
                        RateElement rateElement = new RateElement(key, current.optInt(0) + "", current.optString(2));
                        // When a pair repeats within a day, the first row read is kept.
                        if (rateElements.get(key) == null)
                            rateElements.put(key, rateElement);
                    }
                } catch (JSONException e) {
                    // A malformed reply keeps any rows already read. If none were read, the check
                    // below moves to the previous day.
                    e.printStackTrace();
                }
            }


            // no rates for this day: try the day before
            if (rateElements.isEmpty()) {
                calendar.add(Calendar.DATE, -1);
            }
            tries++;
        }

        return rateElements;

    }


}
