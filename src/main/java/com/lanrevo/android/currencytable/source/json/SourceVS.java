/*
 * Fetches Visa conversion rates on demand, one currency pair per request, because each query names
 * a single from and to currency. getElementsMap receives the pairs in use. It calls addElement
 * only for pairs not yet in mapRateElements, which is kept across calls. addElement fills the url
 * template's [from], [to] and [date] placeholders and tries up to three days, starting today. It
 * stores the convertedAmount of each successful request.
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

import org.json.JSONException;
import org.json.JSONObject;

public class SourceVS extends SourceJson {
    /**
     * sdfUrl writes the month-first date that fills both [date] placeholders.
     */
    private static final SimpleDateFormat sdfUrl = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
    private final Calendar calendar;


    public SourceVS() {
        super();
        sourceKey = "vs";
        fullNameId = R.string.source_vs_full;
        flagId = R.drawable.flag_vs;
        continentId = R.string.worldwide;
        origName = "Visa Inc.";
        homeCurrency = null;// all are home
        pairsTyp = Source.PairsTyp.ALL_FROM_HOME;
        defaultFromto = "EUR/USD";

        // addElement replaces [date], [from] and [to]; [date] appears twice, and String.replace
        // fills both occurrences.
        url = "https://usa.visa.com/cmsapi/fx/rates?amount=1&fee=0&utcConvertedDate=[date]&exchangedate=[date]&fromCurr=[from]&toCurr=[to]";
        link = "https://www.visa.com/";
        sdfIn = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        currencies = "AED/AFN/ALL/AMD/ANG/AOA/ARS/AUD/AWG/AZN/BAM/BBD/BDT/BHD/BIF/BMD/BND/BOB/BRL/BSD/BTN/BWP/BYN/BZD/CAD/CDF/CHF/CLP/CNY/COP/CRC/CVE/CZK/DJF/DKK/DOP/DZD/EGP/ERN/ETB/EUR/FJD/FKP/GBP/GEL/GHS/GIP/GMD/GNF/GTQ/GYD/HKD/HNL/HTG/HUF/IDR/ILS/INR/IQD/IRR/ISK/JMD/JOD/JPY/KES/KGS/KHR/KMF/KRW/KWD/KYD/KZT/LAK/LBP/LKR/LRD/LSL/LYD/MAD/MDL/MGA/MKD/MMK/MNT/MOP/MRU/MUR/MVR/MWK/MXN/MYR/MZN/NAD/NGN/NIO/NOK/NPR/NZD/OMR/PAB/PEN/PGK/PHP/PKR/PLN/PYG/QAR/RON/RSD/RUB/RWF/SAR/SBD/SCR/SDG/SEK/SGD/SHP/SLL/SOS/SRD/SSP/STN/SVC/SYP/SZL/THB/TJS/TMT/TND/TOP/TRY/TTD/TWD/TZS/UAH/UGX/USD/UYU/UZS/VED/VND/VUV/WST/XAF/XCD/XOF/XPF/YER/ZAR/ZMW";

        calendar = GregorianCalendar.getInstance();
        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey+"-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    // required method to implement
    @Override
    public Map<String, RateElement> getElementsMap(String[] allPairsInUse) {
        // mapRateElements is created once and kept, so pairs fetched on earlier calls are returned
        // without new requests.
        if (mapRateElements == null)
            mapRateElements = new HashMap<>();
        // The try wraps the whole loop, so an exception on one pair, such as a pair string shorter
        // than four characters, stops the remaining pairs for this call. Because those pairs are
        // still absent, they are fetched again on the next call.
        try {
            for (String pair : allPairsInUse) {
                if (mapRateElements.get(pair) == null)//element does not exist yet
                    addElement(mapRateElements,pair);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapRateElements;
    }

    private void addElement(Map<String, RateElement> mapRateElements, String pair){
        String value = null;
        int i = 0;
        String[] currs = new String[2];
        // For the pair "EUR/USD", the first three characters (EUR) become currs[1] and the text
        // after the slash (USD) becomes currs[0]. currs[0] fills [from] and currs[1] fills [to],
        // so the request converts from USD to EUR.
        currs[1] = pair.substring(0, 3);
        currs[0] = pair.substring(4);
        String url_ = url.replace("[from]",currs[0]) .replace("[to]",currs[1]);
        // A pair with the same code on both sides, such as USD/USD, is stored as 1 without any
        // request.
        if (currs[1].equals(currs[0])){
            mapRateElements.put(pair, new RateElement(pair, "1","1"));
            return;
        }
        calendar.setTimeInMillis(System.currentTimeMillis());
        // At most three requests are made per pair, and the loop ends as soon as a non-empty
        // convertedAmount is read.
        while ((value == null || value.isEmpty()) && i < 3){
            String urlContent = url_.replace("[date]", sdfUrl.format(calendar.getTime()));
            urlContent = UrlContent.getInstance().readContent(urlContent);
            // A null response, or one that does not start with "{", counts as a try and moves the
            // date back one day.
            if (urlContent != null && urlContent.startsWith("{")){
                try {
                    JSONObject json = new JSONObject(urlContent);
                    value = json.optString("convertedAmount");
                    // Stored only when convertedAmount is not empty, so a pair without a rate is
                    // requested again on a later call.
                    RateElement element = new RateElement(pair, "1",value);
                    // datetime takes the raw conversionInputDate text without formatDatetime, and
                    // it is set even when the amount is empty.
                    datetime = json.optString("conversionInputDate");
                    if (!value.isEmpty())
                        mapRateElements.put(pair, element);
                } catch (JSONException ignored) {
                    // invalid JSON: retry without moving to the previous day
                    i++;
                    continue;
                }
            }
            i++;
            if (value == null || value.isEmpty()){
                // The calendar is reset to today for each pair, so a day stepped back here applies
                // only to the later tries for this pair.
                calendar.add(Calendar.DATE, -1);
            }
        }

    }

}
