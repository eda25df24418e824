/*
 * Reads a page of Cuban exchange-house rates and maps the rows of its first table body to CUP
 * pairs. The page date is not read; getElementsMap stamps the current date formatted with sdfOut.
 * pairsTyp is MISC, and the currencies list writes each pair with a semicolon. Every row is keyed
 * currency/CUP except JPY, which is keyed CUP/JPY to match the "CUP;JPY" entry. CUC/CUP is listed
 * in pairsNotCheck, and a database listener is registered on "cup-content" when a database exists.
 */
package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.Source;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceCUPold extends SourceHtml {
    public SourceCUPold() {
        sourceKey = "cup";
        fullNameId = R.string.source_cup_full;
        flagId = R.drawable.flag_cup;
        continentId = R.string.continent_america;
        homeCurrency = "CUP";
        origName = "Banco Central de Cuba";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.directoriocubano.info/cadeca/";
        link = "https://www.bc.gob.cu/";
        sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        pairsTyp = Source.PairsTyp.MISC;
        pairsNotCheck = "CUC/CUP";
        currencies =
                "AUD;CUP/GBP;CUP/CAD;CUP/" +
                        "CHF;CUP/CUP;JPY/MXN;CUP/" +
                        "DKK;CUP/NOK;CUP/SEK;CUP/" +
                        "EUR;CUP/USD;CUP";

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
        if (cont == null) {
            return null;
        }

        // datetime: current date
        datetime = sdfOut.format(new Date());

        // elements
        String row = getSubstring(cont, "<tbody", "</table>");
        // Without a "<tbody" block the call returns null.
        if (row == null) {
            return null;
        }
        String[] rows = row.split("<tr");
        for (String row2 : rows) {
            RateElement elem = getRateElement(row2, 2, -1, 3);
            if (elem != null) {
                // JPY is quoted the other way round
                String key = "JPY".equals(elem.currency) ?
                        homeCurrency + "/" + elem.currency :
                        elem.currency + "/" + homeCurrency;
                elementsTmp.put(key, elem);
            }
        }

        return elementsTmp;
    }
}
