/*
 * Parses a JSON array of rate records against NGN that carry buying and selling rates and name
 * each currency in words. mapChange turns each name into an ISO code. The constructor sets the
 * source fields, builds that name table and the currencies list, and registers a
 * MyValueEventListener when Helps.DATABASE exists. getElementsMap fetches the body without
 * headers, skips any record whose name is not in the table, and writes the shared datetime field
 * from the records it reads.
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

public class SourceNGN extends SourceJson {

    public SourceNGN() {
        sourceKey = "ngn";
        fullNameId = R.string.source_ngn_full;
        flagId = R.drawable.flag_ngn;
        continentId = R.string.continent_africa;
        homeCurrency = "NGN";
        origName = "Central Bank of Nigeria";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.cbn.gov.ng/api/GetAllExchangeRatesGRAPH";
        link = "https://www.cbn.gov.ng";
        hasBuySell = true;


        // Keys must match the currency text in the response exactly, in upper case; for example
        // "US DOLLAR" becomes USD and yields the pair USD/NGN.
        mapChange = new HashMap<>();
        mapChange.put("SWISS FRANC", "CHF");
        mapChange.put("YUAN/RENMINBI", "CNY");
        mapChange.put("DANISH KRONA", "DKK");
        mapChange.put("EURO", "EUR");
        mapChange.put("POUNDS STERLING", "GBP");
        mapChange.put("YEN", "JPY");
        mapChange.put("RIYAL", "SAR");
        mapChange.put("US DOLLAR", "USD");
        mapChange.put("SDR", "XDR");
        mapChange.put("CFA", "XOF");
        mapChange.put("SOUTH AFRICAN RAND", "ZAR");

        currencies = "CHF/CNY/DKK/EUR/GBP/JPY/SAR/USD/XDR/ZAR/XOF";
        sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }


    @Override
    public Map<String, RateElement> getElementsMap() {

        String content = UrlContent.getInstance().readContent(url);

        // Any body whose first character is not '[' returns null, unlike the partly filled map
        // that a parse error leaves.
        if (content == null || !content.startsWith("[")) {
            return null;
        }

        Map<String, RateElement> mapElements = new HashMap<>();
        try {
            JSONObject jsonObj;
            JSONArray jsonArray = new JSONArray(content);
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObj = jsonArray.optJSONObject(i);

                String isoCode = jsonObj.optString("currency");
                if (!isoCode.isEmpty()) {
                    isoCode = mapChange.get(isoCode);
                }
                // Names missing from mapChange come back null from the lookup and the record is
                // skipped.
                if (isoCode == null) {
                    continue;
                }

                RateElement rateElement = new RateElement(isoCode, "1",
                        jsonObj.optString("buyingrate"), jsonObj.optString("sellingrate"));
                // Set on every kept record, so datetime ends as the ratedate of the last mapped
                // record.
                datetime = formatDatetime(jsonObj.optString("ratedate"));
                // If two records map to the same code, the later one replaces the earlier.
                mapElements.put(isoCode + "/" + homeCurrency, rateElement);

            }
        } catch (Exception e) {
            // A parse error keeps whatever entries were added before it.
            e.printStackTrace();
        }

        return mapElements;
    }


}
