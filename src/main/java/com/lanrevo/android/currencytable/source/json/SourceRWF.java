/*
 * Parses a JSON array of daily rates against RWF with buying and selling prices, one record per
 * currency code. getElementsMap fetches without headers, renames the codes listed in mapChange,
 * and keys each entry as code/RWF. It sets the shared datetime field from each record in turn. The
 * constructor fills the source settings and a long currencies list, and registers a
 * MyValueEventListener when Helps.DATABASE is set.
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

public class SourceRWF extends SourceJson {

    public SourceRWF() {
        sourceKey = "rwf";
        fullNameId = R.string.source_rwf_full;
        flagId = R.drawable.flag_rwf;
        continentId = R.string.continent_africa;
        homeCurrency = "RWF";
        hasBuySell = true;
        origName = "Banque Nationale du Rwanda";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://bnr.rw/currency_day";
        link = "https://www.bnr.rw/";
        sdfIn = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);

        mapChange = new HashMap<>();
        // Rewrites codes as sent into the codes used in currencies: ZIG becomes ZWG and MRO
        // becomes MRU.
        mapChange.put("ZIG", "ZWG");
        mapChange.put("MRO", "MRU");

        currencies = "AED/AOA/AUD/BIF/CAD/CHF/CNY/DKK/EGP/ETB/EUR/GBP/GHS/GNF/HKD/ILS/INR/JPY/KES/KMF/KRW/KWD/LSL/LYD/MAD/MUR/" +
                "MWK/MZN/NGN/NOK/QAR/RUB/SAR/SDG/SEK/SGD/SSP/SZL/TRY/TZS/UGX/USD/XAF/XDR/XOF/ZAR/ZMW/PLN/" +
                "CNH/BRL/JOD/MRU/PKR/CZK/HUF/IDR/ZWG";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }


    @Override
    public Map<String, RateElement> getElementsMap() {

        String content = UrlContent.getInstance().readContent(url);

        Map<String, RateElement> mapElements = new HashMap<>();


        // A null body gives an empty map rather than null.
        if (content == null) {
            return mapElements;
        }
        try {
            JSONObject jsonObj;
            JSONArray jsonArr = new JSONArray(content);
            for (int i = 0; i < jsonArr.length(); i++) {
                jsonObj = jsonArr.getJSONObject(i);

                // Reset per record, so the last record's post_date wins; sdfIn is set to the
                // yyyy/MM/dd pattern for this text.
                datetime = formatDatetime(jsonObj.optString("post_date"));

                String code = jsonObj.optString("currency_name");
                // Codes not in mapChange pass through unchanged.
                if (mapChange.containsKey(code)) {
                    code = mapChange.get(code);
                }

                RateElement rateElement = new RateElement(code, "1",
                        jsonObj.optString("buying_rate"), jsonObj.optString("selling_rate"));

                mapElements.put(code + "/" + homeCurrency, rateElement);

            }
        } catch (Exception e) {
            // A body that is not an array, or a bad record, ends parsing, and the entries gathered
            // so far are returned.
            e.printStackTrace();
        }

        return mapElements;
    }
}
