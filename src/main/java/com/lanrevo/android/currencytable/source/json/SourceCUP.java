/*
 * Builds rates against the peso one requested pair at a time, overriding the pairs-based
 * getElementsMap rather than loading a whole table. For each pair, addElement picks the foreign
 * code, puts it into the URL template and asks for one day's rates. It starts today and moves back
 * a day when the reply is an empty list or cannot be parsed, for at most three requests. The
 * calendar field holds that day. Results go into the inherited mapRateElements, which each call
 * replaces.
 */
package com.lanrevo.android.currencytable.source.json;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.Source;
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

public class SourceCUP extends SourceJson {
    /**
     * Shared by all pairs and calls. It is set back to today before each pair is fetched.
     */
    private final Calendar calendar;

    public SourceCUP() {
        sourceKey = "cup";
        this.fullNameId = R.string.source_cup_full;
        this.flagId = R.drawable.flag_cup;
        this.continentId = R.string.continent_america;
        homeCurrency = "CUP";

        this.origName = "Banco Central de Cuba";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://api.bc.gob.cu/v1/tasas-de-cambio/historico?fechaInicio=[date]&fechaFin=[date]&codigoMoneda=[from]";
        this.link = "https://www.bc.gob.cu/";

        this.sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        pairsTyp = Source.PairsTyp.MISC;
        // Every pair puts CUP second except JPY, listed as "CUP;JPY", which addElement handles
        // separately.
        currencies = "AUD;CUP/GBP;CUP/CAD;CUP/CHF;CUP/CUP;JPY/MXN;CUP/DKK;CUP/NOK;CUP/SEK;CUP/EUR;CUP/USD;CUP";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }

        calendar = GregorianCalendar.getInstance();
    }

    /*
tasaEspecial = special/transfer
tasaPublica = official/public
*/


    @Override
    public Map<String, RateElement> getElementsMap(String[] pairs) {
        // A fresh map per call means results from earlier calls are not carried over.
        mapRateElements = new HashMap<String, RateElement>();
        try {
            for (String p : pairs) {
                // A pair already present, such as one repeated in the request, is fetched only
                // once.
                if (mapRateElements.get(p) == null) {
                    addElement(mapRateElements, p);
                }
            }
        } catch (Exception e) {
            // No connection or something...
            e.printStackTrace();
        }
        return mapRateElements;
    }

    private void addElement(Map<String, RateElement> rateElements, String pair) {
        // Example: "USD;CUP" yields "USD" from its first three characters, while "CUP;JPY" would
        // yield "CUP", hence the JPY check.
        String from = pair.contains("JPY") ? "JPY" : pair.substring(0, 3);
        String myUrl = url.replace("[from]", from);

        // Resetting per pair makes each pair's search start from today.
        calendar.setTimeInMillis(System.currentTimeMillis());
        RateElement rateElement = null;
        int i = 0;
        // If all three requests fail, the pair is simply absent from the map.
        while(rateElement == null && i < 3) {
            // The same date fills both ends of the range, so each request covers a single day.
            String myUrl2 = myUrl.replace("[date]", sdfIn.format(calendar.getTime()));
            String content = UrlContent.getInstance().readContent(myUrl2);
            // A reply that is null or not a JSON array uses up a try but keeps the date, so the
            // same day is requested again.
            if(content != null && content.startsWith("[")) {
                try {
                    JSONArray jsonArray = new JSONArray(content);
                    if (jsonArray.length() > 0) {
                        JSONObject obj = jsonArray.getJSONObject(0);
                        // Only the first object is read. The public rate goes in the third
                        // argument and the special rate in the fourth, the positions other sources
                        // use for buy and sell.
                        rateElement = new RateElement(pair, "1", obj.optString("tasaPublica"), obj.optString("tasaEspecial"));
                        // fecha is stored as given, without formatDatetime, and each pair
                        // overwrites it.
                        datetime = obj.optString("fecha");
                        rateElements.put(pair, rateElement);
                        return;
                    } else {
                        calendar.add(Calendar.DATE, -1);
                    }
                } catch (JSONException e) {
                    calendar.add(Calendar.DATE, -1);
                }
            }
            i++;
        }
    }


}
