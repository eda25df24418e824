/*
 * Scrapes the Bank of Ghana interbank table into buy/sell RateElement entries, choosing each key's
 * direction per currency from the currencies string. Each row is cleaned, parsed and dated from
 * its own first cell, and its rates are normalised by getNormalRate before storing. The page is
 * read with readContentOldFromUrl in UTF-8. null is returned when the page or the table block is
 * missing.
 */
package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.Source;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceGHS extends SourceHtml {

    public SourceGHS() {
        sourceKey = "ghs";
        fullNameId = R.string.source_ghs_full;
        flagId = R.drawable.flag_ghs;
        continentId = R.string.continent_africa;
        homeCurrency = "GHS";
        hasBuySell = true;
        pairsTyp = Source.PairsTyp.MISC;
        origName = "Bank of Ghana";

        defaultFromto = "USD" + "/" + homeCurrency;

        url = "https://www.bog.gov.gh/treasury-and-the-markets/daily-interbank-fx-rates/";
        link = "https://www.bog.gov.gh/";
        sdfIn = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        mapChange = new HashMap<>();
        mapChange.put("MRO", "MRU");
        pairsNotCheck = "GHS/WAU";

        // A code directly followed by ";" here, such as "USD;", is stored in getElementsMap as
        // "USD/GHS". A code followed by "/" or standing at the end, such as "XOF" or "SLL", is
        // stored with the home currency first, as "GHS/XOF".
        currencies = "USD;GHS/GBP;GHS/CHF;GHS/AUD;GHS/CAD;GHS/DKK;GHS/JPY;GHS/NZD;GHS/NOK;GHS/SEK;GHS/ZAR;GHS/EUR;GHS/CNY;GHS/GHS;XOF/GHS;GMD/GHS;MRU/GHS;NGN/GHS;SLL";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> map = new HashMap<>();
        UrlContent uc = UrlContent.getInstance();
        String h = uc.readContentOldFromUrl(url, "UTF-8", "");
        if (h == null) return null;

        h = getSubstring(h, "<tr id=\"table_31", "</tbody>");
        if (h == null) return null;

        String[] rows = h.split("</tr>");
        for (String row : rows) {
            // Every "GHS" and every comma is removed from the row, so a value like "1,234.56"
            // reaches getRateElement as "1234.56".
            row = row.replace(homeCurrency, "");
            row = row.replace(",", "");
            RateElement rateElement = getRateElement(row, 3, -1, 4, -1, 5);
            if (rateElement == null) continue;

            String s = getSubstring(row, "<td", "/td>");
            // Each parsed row overwrites datetime, so the date of the last row wins.
            datetime = formatDatetime(stripAllHtml(s));
            // currencies followed by ";" are quoted against the home currency
            String cr = rateElement.currency;
            String pair = currencies.contains(cr + ";") ? cr + "/" + homeCurrency : homeCurrency + "/" + cr;
            rateElement.rate = getNormalRate(rateElement.rate);
            rateElement.rateSell = getNormalRate(rateElement.rateSell);
            map.put(pair, rateElement);
        }
        return map;
    }

    private static String getNormalRate(String s) {
        // removes the first dot when the value contains more than one
        if (s == null) return null;
        int is = s.indexOf(".");
        if (is != s.lastIndexOf(".")) {
            String s1 = s.substring(0, is);
            String s2 = s.substring(is + 1);
            s = s1 + s2;
        }
        return s;
    }
}
