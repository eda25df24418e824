/*
 * Fetches daily Singapore-dollar rates from a JSON search API that filters by end-of-day date,
 * stepping back one day at a time until a day returns data. The constructor sets the source fields
 * and creates the calendar used for that stepping. When Helps.DATABASE is present, it also
 * registers a MyValueEventListener on the "sgd-content" reference. getElementsMap reads the first
 * record of the result and takes its end_of_day field as the datetime. It turns every other field
 * name of the form from_to or from_to_unit into a RateElement.
 */
package com.lanrevo.android.currencytable.source.json;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;
import com.lanrevo.android.currencytable.source.html.SourceHtml;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SourceSGD extends SourceHtml {

    private final Calendar calendar;

    public SourceSGD() {
        super();
        sourceKey = "sgd";
        fullNameId = R.string.source_sgd_full;
        flagId = R.drawable.flag_sgd;
        continentId = R.string.continent_asia;
        homeCurrency = "SGD";
        origName = "Monetary Authority of Singapore";
        defaultFromto = "USD/" + homeCurrency;
        // The request date is appended after the trailing "filters[end_of_day]=", so url must keep
        // ending with that parameter.
        url = "https://eservices.mas.gov.sg/api/action/datastore/search.json?resource_id=95932927-c8bc-4e7a-b484-68a66a24edfe&filters[end_of_day]=";
        link = "https://www.mas.gov.sg/";
        // getElementsMap uses sdfIn to write the request date in year-month-day form.
        sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        currencies = "EUR/GBP/USD/AUD/CAD/CNY/HKD/INR/IDR/JPY/KRW/MYR/TWD/NZD/PHP/QAR/SAR/CHF/THB/AED/VND";
        // Created once per instance and reset to the current time on each call.
        calendar = GregorianCalendar.getInstance();
        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey+"-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> elementsMap = new HashMap<>();
        JSONObject json;
        // Every call starts searching from the current day; the calendar keeps a stepped-back date
        // only until the next call.
        calendar.setTimeInMillis(System.currentTimeMillis());
        // At most six days are tried: today and five earlier days. Once any rate is stored, the
        // remaining passes skip the request; if all six days give nothing, an empty map is
        // returned.
        for (int i = 0; i < 6; i++) {
            if (elementsMap.isEmpty()) {
                String urlRes = url + sdfIn.format(calendar.getTime());
                String urlContent = UrlContent.getInstance().readContent(urlRes);
                if (urlContent != null) {
                    try {
                        json = new JSONObject(urlContent);
                        json = json.optJSONObject("result");
                        if (json != null) {
                            JSONArray rates = json.optJSONArray("records");
                            if (rates != null && rates.length() > 0) {
                                // Only the first record is read. Its field names carry the
                                // currency pairs and its values carry the rates.
                                JSONObject valObj = rates.optJSONObject(0);
                                Iterator<String> iterator = valObj.keys();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    String val = valObj.optString(key);
                                    if ("end_of_day".equals(key)) {//datetime
                                        datetime = formatDatetime(val);
                                        continue;
                                    }
                                    //currency
                                    key = key.toUpperCase(Locale.ROOT);
                                    // Field names are upper-cased and split on underscores. A
                                    // field named usd_sgd would give USD/SGD with unit 1, and
                                    // jpy_sgd_100 would give JPY/SGD with unit "100". Names
                                    // without an underscore are skipped, and names with more than
                                    // three parts keep unit 1.
                                    String[] names = key.split("_");
                                    if (names.length > 1) {
                                        String number = "1";
                                        if (names.length == 3)
                                            number = names[2];//e.g. 100 JPY
                                        String numCurr = names[0] + "/" + names[1];
                                        // The key is the pair itself rather than a code joined to
                                        // homeCurrency, so its second part comes from the field
                                        // name.
                                        elementsMap.put(numCurr, new RateElement(numCurr, number, val));
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed response is logged and treated like an empty day, so the
                        // search moves one day back.
                        e.printStackTrace();
                    }
                }
                if (elementsMap.isEmpty()) {
                    calendar.add(Calendar.DATE, -1);
                }
            }
        }
        return elementsMap;
    }
}
