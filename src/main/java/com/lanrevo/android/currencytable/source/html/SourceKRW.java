/*
 * Fetches won rates from a broker feed that takes the trade date as a query parameter.
 * getElementsMap starts from today and, while the result is empty, requests the day before, with
 * at most six attempts. Each response is a list of "CUR=value" tokens joined by '&'. Every such
 * token becomes a RateElement keyed "CUR/KRW". The datetime is the date that was requested.
 */
package com.lanrevo.android.currencytable.source.html;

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

/**
 * Source Seoul Money Brokerage Service (KRW),  <br>
 * http://www.smbs.biz/
 */
public class SourceKRW extends SourceHtml {

    /**
     * Formats the date appended to url.
     */
    private static final SimpleDateFormat sdfUrl = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    /**
     * The date being tried. It is kept per instance and moved back one day after each empty
     * attempt.
     */
    private final Calendar cal;

    public SourceKRW(){
        sourceKey = "krw";
        fullNameId = R.string.source_krw_full;
        flagId = R.drawable.flag_krw;
        continentId = R.string.continent_asia;
        homeCurrency = "KRW";
        origName = "서울외국환중개";
        defaultFromto = "USD/" + homeCurrency;
        url = "http://www.smbs.biz/Flash/TodayExRate_flash.jsp?tr_date=";
        link = "http://www.smbs.biz/";

        sdfIn = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH);
        currencies = "USD/JPY/EUR/THB/SGD/SEK/SAR/NZD/NOK/MYR/KWD/IDR/HKD/GBP/DKK/CNH/CHF/CAD/BHD/AUD/JOD/ZAR/RUB/BND/PKR/MNT/INR/KZT/TRY/PLN/QAR/ARS/PHP/EGP/TWD/BRL/CZK/ILS/VND/HUF/BDT/MXN/AED/LYD/LKR/RON/UZS/MOP/KES/CLP/ETB/COP/MMK/KHR/FJD/NPR/OMR";

        cal = GregorianCalendar.getInstance();

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> map = new HashMap<>();
        // Reset to the current time on every call, so earlier step-backs do not carry over.
        cal.setTimeInMillis(System.currentTimeMillis());

        // Six attempts: today and the five days before.
        for (int day = 0; day < 6; day++) {
            if (!map.isEmpty()) break;
            String dt = sdfUrl.format(cal.getTime());
            String html = UrlContent.getInstance().readContent(url + dt);

            if (html != null) {
                // Stores the requested date converted to the output format, not a date read from
                // the response.
                datetime = formatDatetime(dt, sdfUrl, sdfOut);
                // Splitting on "&updown" and then on '&' leaves single tokens. Only tokens with
                // '=' at index 3 and at least one character after it are used; for example
                // "USD=1,320.50" gives currency USD and rate "1320.50".
                String[] arr = html.split("&updown");
                for (String s: arr){
                    String[] arr2 = s.split("&");
                    for (String s2:arr2){
                        if (s2.length() > 4 && s2.charAt(3) == '='){
                            String currency = s2.substring(0, 3);
                            if (mapChange != null) {
                                // mapChange is not set in this constructor, hence the null check.
                                String cur = mapChange.get(currency);
                                if (cur != null) currency = cur;
                            }
                            // IDR, JPY and VND are quoted per 100 units
                            String nominal = "IDR#JPY#VND".contains(currency) ? "100":"1";
                            String rate = s2.substring(4).replace(",","");
                            RateElement rateElement = new RateElement(currency, nominal, rate);
                            // A code seen again later in the response overwrites the earlier
                            // entry.
                            map.put(currency + "/" + homeCurrency, rateElement);
                        }
                    }
                }
            }

            // Step back one day only while nothing has been found.
            if (map.isEmpty()) cal.add(Calendar.DATE, -1); else break;
        }

        return map;
    }
}
