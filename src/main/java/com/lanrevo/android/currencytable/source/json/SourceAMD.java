/*
 * Fetches a JSON export of daily rates over a short date window and turns each row into a per-unit
 * rate against AMD. getUrl fills the [FROM] and [TO] placeholders of the URL template.
 * getElementsMap reads that URL, maps each row's currency name through mapChange, and takes the
 * rate under the first date key that follows the name. Only names present in mapChange produce
 * entries, so the result holds at most the four codes set in the constructor. The constructor also
 * registers a database listener when a database is present.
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
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Central Bank of Armenia
 */

public class SourceAMD extends SourceJson {

    public SourceAMD() {
        sourceKey = "amd";
        this.fullNameId = R.string.source_amd_full;
        this.flagId = R.drawable.flag_amd;
        this.continentId = R.string.continent_asia;
        homeCurrency = "AMD";

        this.origName = "Հայաստանի Կենտրոնական Բանկ";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.cba.am/en/statistics/exchange-rate/157/export-filtered?date_from=[FROM]&date_to=[TO]&period=1&calc_type=1&extension=json";
        this.link = "https://www.cba.am/";

        this.mapChange = new HashMap<>();
        this.mapChange.put("US dollars", "USD");
        this.mapChange.put("British pound sterling", "GBP");
        this.mapChange.put("EURO", "EUR");
        this.mapChange.put("Russian ruble", "RUB");


        sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        currencies = "USD/GBP/EUR/RUB";


        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }


    /*
     * Expected content: an array "value, day" of objects, each with the key
     * "Activity value" (currency name) followed by one key per date holding the rate.
     */

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> rateElements = new HashMap<>();
        // getUrl is used instead of the url field because the template still holds the [FROM] and
        // [TO] placeholders.
        String content = UrlContent.getInstance().readContent(getUrl());
        if (content != null) {
            try {
                JSONObject json = new JSONObject(content);
                JSONArray array = json.optJSONArray("value, day");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject child = array.optJSONObject(i);
                        // Key order decides the result: a date key seen before "Activity value" is
                        // passed over because currency is still null at that point.
                        Iterator<String> iter = child.keys();
                        String currency = null;
                        String value = null;
                        while (iter.hasNext()) {
                            String key = iter.next();
                            if("Activity value".equals(key)) {
                                String temp = child.optString(key).trim();
                                // A name missing from mapChange leaves currency null, so the row
                                // adds nothing. Trimming first lets a name padded with spaces
                                // still match.
                                currency = mapChange.get(temp);
                            } else if(currency != null){
                                value = child.optString(key);
                                datetime = formatDatetime(key);
                                // Only the first date key after the name is used; break keeps
                                // later dates from replacing value and datetime.
                                break;
                            }
                        }
                        if(currency != null && value != null) {
                            rateElements.put(currency + "/" + homeCurrency, new RateElement(currency, "1", value));
                        }
                    }
                }
            } catch (Exception e) {
                // A parsing failure ends the loop but keeps entries already gathered. A partly
                // readable export therefore gives a partial map, and a failed download an empty
                // one.
                e.printStackTrace();
            }
        }
        return rateElements;
    }

    /**
     * Method for replace date in url
     *
     * @return valid url
     */
    @Override
    public String getUrl() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar calendar = GregorianCalendar.getInstance();
        // Example: if today formats as D, dateTo is D and dateFrom becomes the date four calendar
        // days before D.
        String dateTo = sdf.format(calendar.getTime());
        // go back 4 days
        calendar.add(Calendar.DATE, -4);


        String dateFrom = sdf.format(calendar.getTime());

        // String.replace swaps every occurrence of each placeholder for the formatted date.
        String myUrl = url.replace("[FROM]", dateFrom);
        myUrl = myUrl.replace("[TO]", dateTo);

        return myUrl;
    }

}
