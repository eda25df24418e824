/*
 * Reads the Banco de Moçambique exchange-rate page, parses its buy/sell table into rate elements
 * keyed "CUR/MZN", and takes the date from a Portuguese date line. The constructor fills the
 * source settings and subscribes a database listener on "mzn-content" when a database exists.
 * getElementsMap reads the date first, then cuts the table from the ">Venda<" header to "</table>"
 * and parses each "<tr" piece. It returns null if the page or the table is missing.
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

public class SourceMZNold extends SourceHtml {
    public SourceMZNold() {
        super();

        sourceKey = "mzn";
        fullNameId = R.string.source_mzn_full;
        flagId = R.drawable.flag_mzn;
        continentId = R.string.continent_africa;

        homeCurrency = "MZN";
        hasBuySell = true;
        origName = "Banco de Moçambique";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.bancomoc.mz/bmapi/exchangerates";
        link = "https://www.bancomoc.mz/";
        // The Portuguese locale lets month names written in the page's language be parsed with the
        // full-month pattern.
        sdfIn = new SimpleDateFormat("dd MMMM yyyy", new Locale("pt"));
        currencies = "ZAR/EUR/USD/GBP/AED/AUD/BRL/BWP/CAD/CHF/CNY/DKK/IDB/INR/IQD/JPY/KWD/MUR/MWK/NOK/NZD/RUB/SEK/TZS/ZMK/ZWD";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    //-----------------------------------------------------------------------------------------------------------------------------------

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> map = new HashMap<>();
        UrlContent urlC = UrlContent.getInstance();
        String content = urlC.readContent(getUrl());

        if (content == null) {
            return null;
        }

        datetime = getDatetime(content);
        // The cut starts at the ">Venda<" header cell, so only rows after the header are parsed.
        content = getSubstring(content, ">Venda<", "</table>");
        if (content == null) {
            return null;
        }

        RateElement rateElement;
        String[] parts = content.split("<tr");

        for (String part : parts) {

            rateElement = getRateElement(part, 1, -1, 2, -1, 3);
            if (rateElement == null) {
                continue;
            }

            map.put(rateElement.currency + "/" + homeCurrency, rateElement);
        }
        return map;
    }

    protected String getDatetime(String content) {
        String refString = "<span id=\"ldate\"";
        content = getSubstring(content, refString, "/span>");
        if (content == null) {
            return "";
        }
        // Removing " de " turns text shaped like "weekday, D de Month de YYYY" into "weekday, D
        // Month YYYY", which fits "dd MMMM yyyy" once the weekday is cut off.
        content = content.replace(" de ", " ");
        // The date is the text from after the first ", " up to the "<" that closes the span.
        content = getSubstring(content, ", ", "<");
        return formatDatetime(content);
    }
}
