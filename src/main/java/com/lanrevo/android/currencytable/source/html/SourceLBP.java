/*
 * Scrapes Lebanese pound buy and sell rates from the bank's HTML page. The constructor fills the
 * inherited source settings and subscribes a listener to the "-content" database reference when
 * the database handle exists. getElementsMap reads the date from the "date" div and cuts the page
 * from the "Mid" header to the end of the table. Each row becomes a RateElement keyed "CUR/LBP".
 * Returns null when the page or the table is missing.
 */
package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Source Central Bank of LEBANON (LBP),   <br>
 * https://www.bdl.gov.lb/currentrate.php
 */
public class SourceLBP extends SourceHtml {

    /**
     * Captured once when the class loads and kept for the life of the process.
     */
    private static final int year = GregorianCalendar.getInstance().get(GregorianCalendar.YEAR);

    public SourceLBP(){
        sourceKey = "lbp";
        fullNameId = R.string.source_lbp_full;
        flagId = R.drawable.flag_lbp;
        continentId = R.string.continent_asia;
        url = "https://www.bdl.gov.lb/currentrate.php";
        link = "https://www.bdl.gov.lb/";
        hasBuySell = true;
        homeCurrency = "LBP";
        origName = "Banque du Liban";
        defaultFromto = "USD/" + homeCurrency;

        // Month names are parsed in French, as in "dd MMM yyyy".
        sdfIn = new SimpleDateFormat("dd MMM yyyy", Locale.FRENCH);
        currencies = "USD/EUR/GBP/JPY/CHF/AUD/CAD";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }

    }

    @Override
    public String getUrl() {
        // Any "[YYYY]" marker in url is replaced by the year captured at class load.
        return url.replace("[YYYY]", "" + year);
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> map = new HashMap<>();
        String html = UrlContent.getInstance().readContent(getUrl());
        if (html == null) return null;

        // The date is the text from the "date" div up to the next closing tag, stripped of markup.
        datetime = formatDatetime(stripAllHtml( getSubstring(html, "<div class=\"date\"", "</") ));

        // Starting after the "Mid" header leaves only data rows before the end of the table.
        html = getSubstring(html, ">Mid<", "</table>");
        if (html == null) return null;

        String[] arr = html.split("</tr>");
        for (String str: arr){
            str = str.replaceAll(",","");
            // Commas are removed first. Cells at positions 2, 3 and 4 are read, with -1 between
            // them.
            RateElement rateElement = getRateElement(str,  2, -1, 3, -1, 4);
            if (rateElement == null) continue;
            // Currencies appear as pairs such as "USD/LBP". Removing the suffix keeps the key
            // "USD/LBP" instead of "USD/LBP/LBP".
            rateElement.currency = rateElement.currency.replace("/LBP","");
            map.put(rateElement.currency + "/" + homeCurrency, rateElement);
        }

        return map;
    }

}
