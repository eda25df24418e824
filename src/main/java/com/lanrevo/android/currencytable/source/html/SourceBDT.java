/*
 * Reads the Bangladesh Bank exchange-rate page and turns its table rows into rate elements keyed
 * by pair. The constructor sets the source's settings, including buy/sell support and an English
 * "MMM dd, yyyy" date pattern. When a database is present, it also registers a listener on the
 * "bdt-content" reference. getElementsMap downloads the page and sets the shared datetime field
 * through getDatetime. It then splits the page on each "<tr" and keys every element that parses as
 * currency/BDT.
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

public class SourceBDT extends SourceHtml {
    public SourceBDT() {
        sourceKey = "bdt";
        fullNameId = R.string.source_bdt_full;
        flagId = R.drawable.flag_bdt;
        continentId = R.string.continent_asia;
        homeCurrency = "BDT";
        origName = "Bangladesh Bank";
        defaultFromto = "USD/" + homeCurrency;
        hasBuySell = true;
        url = "https://www.bb.org.bd/en/index.php/econdata/exchangerate";
        link = "https://www.bb.org.bd/";
        sdfIn = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
        currencies = "USD/EUR/GBP/AUD/JPY/SGD/CAD/SEK/CNH/INR/LKR";

        // Helps.DATABASE can be null, so the listener is set up only when a database exists. The
        // reference name is the source key plus "-content", here "bdt-content".
        if (Helps.DATABASE != null) {
            // set firebase reference to change values from database
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        // content
        Map<String, RateElement> elementsTmp = new HashMap<>();
        String cont = UrlContent.getInstance().readContent(getUrl());
        // A null download ends the call with null instead of an empty map.
        if (cont == null) return null;

        // datetime
        datetime = getDatetime(cont);

        // elements
        String[] rows = cont.split("<tr");
        for (String row : rows) {
            // Rows from which getRateElement builds no element give null and are skipped below.
            RateElement elem = getRateElement(row, 1, -1, 2, -1, 3);
            if (elem != null) {
                elementsTmp.put(elem.currency + "/" + homeCurrency, elem);
            }
        }

        return elementsTmp;
    }

    protected String getDatetime(String cont) {
        String datetimeTmp = getSubstring(cont, " as on", "<");
        // When the " as on" marker is missing, the date becomes an empty string rather than null.
        if (datetimeTmp == null) return "";
        datetimeTmp = formatDatetime(datetimeTmp);
        return datetimeTmp;
    }
}
