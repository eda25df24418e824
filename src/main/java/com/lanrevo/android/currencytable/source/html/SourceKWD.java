/*
 * Scrapes Kuwaiti dinar rates from the bank's HTML page. The constructor fills the inherited
 * source settings and subscribes a listener to the "-content" database reference when the database
 * handle exists. getElementsMap reads the update date from the whole page, cuts out the rates list
 * and splits it into one block per currency. The code comes from an image file name and the rate
 * from the value span. Every rate is stored per 1000 units, keyed "CUR/KWD". Returns null for an
 * empty page or a missing list.
 */
package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Source Central Bank of Kuwait (KWD), <br>
 * https://www.cbk.gov.kw/en/monetary-policy/market-operations/exchange-rates?showAll=yes
 */
public class SourceKWD extends SourceHtml {

    public SourceKWD(){
        sourceKey = "kwd";
        fullNameId = R.string.source_kwd_full;
        flagId = R.drawable.flag_kwd;
        continentId = R.string.continent_asia;
        homeCurrency = "KWD";
        origName = "بنك الكويت المركزي" ;
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.cbk.gov.kw/en/monetary-policy/market-operations/exchange-rates?showAll=yes";
        link = "https://www.cbk.gov.kw/";
        mapChange = new HashMap<>();
        // The site's VEF code is reported as VED.
        mapChange.put("VEF", "VED");

        // Dates look like an English day abbreviation followed by dd.MM.yyyy.
        sdfIn = new SimpleDateFormat("EEE dd.MM.yyyy", Locale.ENGLISH);
        currencies = "USD/GBP/JPY/CHF/EUR/SAR/BHD/AED/QAR/OMR/BDT/ARS/BBD/EGP/GHS/MAD/SBD/BND/AUD/MNT/BTN/TZS/HTG/LKR/VND/AZN/LBP/RON/DJF/SEK/DOP/CVE/ZAR/MGA/KMF/MMK/GEL/ISK/RUB/CUP/PAB/BAM/KHR/BMD/DKK/THB/MOP/BOB/CLP/LAK/UGX/BRL/INR/CNY/NZD/MDL/PEN/IQD/NGN/MYR/WST/SCR/RSD/AFN/KES/LRD/NOK/SRD/PHP/UAH/GNF/JMD/CAD/UYU/CZK/GTQ/SZL/BZD/SYP/SDG/CDF/HKD/ZMW/KGS/MXN/CRC/MVR/PKR/KPW/BSD/TRY/MUR/NIO/SGD/HUF/PLN/ALL/ETB/COP/DZD/TND/BWP/IDR/LYD/LSL/KZT/UZS/IRR/MZN/TWD/FJD/MWK/SLL/VED/AMD/RWF/GYD/ERN/JOD/KRW/NPR/SOS/NAD/MRU/YER/HNL/AOA/GMD/BIF/PYG/SVC/PGK";

        pairsNotCheck = "ECS/KWD;HRK/KWD;BGN/KWD";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> map = new HashMap<>();

        String html = UrlContent.getInstance().readContent(getUrl());
        // An empty response is treated like a failed read.
        if (html == null || html.isEmpty()) return null;

        // The date sits outside the rates list, so it is read before the page is cut down.
        datetime = getDatetime(html);
        html = getSubstring(html, "<div class=\"list-rates\">", "<div class=\"article-meta-footer\">");
        if (html == null) return null;


        // Each currency block starts with a "list-rate" div. The piece before the first block
        // normally has no "images/" path and is skipped.
        String[] arr = html.split("<div class=\"list-rate\">");
        for (String str : arr){
            // The code is taken from an image path: "images/usd-..." gives "usd", which becomes
            // "USD". Locale.US keeps the upper-casing independent of the device locale.
            String currency = getSubstring(str, "images/", "-");
            if (currency == null) continue;
            currency = currency.toUpperCase(Locale.US);
            // mapChange is always set in the constructor, so no null check is needed.
            if (mapChange.containsKey(currency)) currency = mapChange.get(currency);

            String rate = getSubstring(str, "<span class=\"val\">", "</span>");
            rate = stripAllHtml(rate);
            // A block whose value cannot be read is skipped, not stored.
            if (rate == null) continue;

            // Every rate is stored per 1000 units of the foreign currency.
            String nominal =  "1000";

            RateElement rateElement = new RateElement(currency, nominal, rate);
            map.put(rateElement.currency + "/" + homeCurrency, rateElement);
        }

        return map;
    }


    protected String getDatetime(String html){
        // The date is the text after "<h4>Updated |" up to the next tag. Returns "" when absent.
        html = stripAllHtml(getSubstring(html, "<h4>Updated |", "<"));
        if (html == null) return "";
        return formatDatetime(html.trim());
    }
}
