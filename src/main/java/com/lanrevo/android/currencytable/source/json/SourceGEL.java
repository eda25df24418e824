/*
 * Configures a rate source whose home currency is GEL and parses its JSON reply into a map of
 * rates keyed "CODE/GEL". The constructor fills the inherited source fields and, when
 * Helps.DATABASE is set, attaches a MyValueEventListener to the "gel-content" database reference.
 * getElementsMap downloads the url, reads the currencies list and date from the first array
 * element, and builds one RateElement per row. Each parse also overwrites the inherited datetime
 * field.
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

public class SourceGEL extends SourceJson {

    public SourceGEL() {
        sourceKey = "gel";
        fullNameId = R.string.source_gel_full;
        flagId = R.drawable.flag_gel;
        continentId = R.string.continent_asia;

        homeCurrency = "GEL";

        origName = "საქართველოს ეროვნული ბანკი"; // National Bank of Georgia
        link = "https://nbg.gov.ge";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://nbg.gov.ge/gw/api/ct/monetarypolicy/currencies/en/json";

        // The pattern puts a space between date and time, which is why getElementsMap replaces the
        // reply's "T" separator with a space before calling formatDatetime.
        sdfIn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);

        currencies = "AED/AMD/AUD/AZN/BRL/BYN/CAD/CHF/CNY/CZK/DKK/EGP/EUR/GBP/HKD/HUF/ILS/INR/IRR/ISK/JPY/KGS/KRW/KWD/KZT/MDL/NOK/NZD/PLN/QAR/RON/RSD/RUB/SEK/SGD/TJS/TMT/TRY/UAH/USD/UZS/ZAR";


        // The listener is registered only when a database instance exists; otherwise the
        // constructor skips it.
        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }

    }

    // return null or map with RateElements instances
    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> mapRateElement = new HashMap<>();
        String content = UrlContent.getInstance().readContent(url);

        if (content != null) {

            try {
                JSONArray jsonArray = new JSONArray(content);
                // Only element 0 is read. If it is missing, optJSONObject gives null and the next
                // line throws; the catch below then returns the empty map.
                JSONObject jsonDate = jsonArray.optJSONObject(0);
                JSONArray jsonTable = jsonDate.optJSONArray("currencies");
                // A reply without a currencies list returns null, while other failures return a
                // map, so callers must handle both.
                if (jsonTable == null) {
                    return null;
                }

                datetime = formatDatetime(jsonDate.optString("date").replace("T", " "));
                for (int i = 0; i < jsonTable.length(); i++) {
                    JSONObject jsonRow = jsonTable.getJSONObject(i);
                    // Each row supplies the code, the quantity (used as the nominal) and the rate
                    // string as the service formats it.
                    RateElement rateElement = new RateElement(jsonRow.optString("code"),
                            jsonRow.optString("quantity"),
                            jsonRow.optString("rateFormated"));
                    // Keys follow "FROM/TO" with GEL as TO, so code "USD" gives "USD/GEL". A
                    // repeated code overwrites the earlier entry.
                    mapRateElement.put(rateElement.currency + "/" + homeCurrency, rateElement);

                }

            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure keeps every row added before it.
                return mapRateElement;
            }

        }
        return mapRateElement;
    }


    }
