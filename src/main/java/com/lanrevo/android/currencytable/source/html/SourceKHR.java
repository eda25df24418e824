/*
 * Scrapes riel rates from the bank's HTML page. The constructor fills the inherited source
 * settings and subscribes a listener to the "-content" database reference when the database handle
 * exists. getElementsMap cuts the page to the block that holds the date, a separate official USD
 * rate and the rate table. It stores the USD rate first and then adds each table row, keyed
 * "CUR/KHR". Returns null when the page or the block is missing.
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
 * Source National Bank of Cambodia (KHR),  <br>
 * https://www.nbc.gov.kh/english/economic_research/exchange_rate.php
 */
public class SourceKHR extends SourceHtml {

    public SourceKHR(){
        sourceKey = "khr";
        fullNameId = R.string.source_khr_full;
        flagId = R.drawable.flag_khr;
        continentId = R.string.continent_asia;
        homeCurrency = "KHR";
        origName = "National Bank of Cambodia";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.nbc.gov.kh/english/economic_research/exchange_rate.php";
        link = "https://www.nbc.org.kh/";

        sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        mapChange = new HashMap<>();
        // The key here is the pair label "SDR/KHR", not a bare code.
        mapChange.put("SDR/KHR", "XDR");

        pairsNotCheck = "Sym/KHR";

        currencies = "USD/AUD/CAD/CHF/CNY/CNH/EUR/GBP/HKD/IDR/INR/JPY/KRW/LAK/MMK/MYR/NZD/PHP/XDR/SEK/SGD/THB/TWD/VND/NGN/SAR/ZAR/AED/DKK";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> map = new HashMap<>();

        String html = UrlContent.getInstance().readContent(getUrl());
        if (html == null) return null;

        // Everything used later lies between these markers: the date, the official rate and the
        // table.
        html = getSubstring(html, "Exchange Rate on :", "Official Exchange Rate</a>");
        if (html == null) return null;


        // The slice starts right after "Exchange Rate on :", so the date is its first text.
        datetime = getDatetime(html);

        // The official USD rate sits outside the table and is added first. If the table also has a
        // USD row, put replaces this entry.
        String str = getSubstring(html, "Official Exchange Rate :", "</font>");
        if (str != null){
            str = str.replace(",","");
            str = stripAllHtml(str);
            // The official rate is always stored with nominal "1".
            RateElement rateElement = new RateElement("USD","1", str);
            map.put(rateElement.currency + "/" + homeCurrency, rateElement);
        }


        String[] arr = html.split("<tr");
        for (String s : arr) {
            s = s.replaceAll(",","");
            // Reads row cells at positions 2, 3 and 6.
            RateElement rateElement = getRateElement(s, 2, 3, 6);
            if (rateElement == null) continue;
            rateElement.nominal = rateElement.nominal.replace(",000","");

            map.put(rateElement.currency + "/" + homeCurrency, rateElement);
        }

        return map;
    }


    protected String getDatetime(String html){
        // The date text runs from the first space up to the closing font tag. Stripped of markup
        // and trimmed before formatting.
        String str = getSubstring(html, " ", "</font>");
        str = stripAllHtml(str);
        if (str == null) return "";

        return formatDatetime(str.trim());
    }

}
