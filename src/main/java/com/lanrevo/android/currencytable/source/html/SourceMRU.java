/*
 * Reads the Mauritanian central bank's HTML rate page and turns its table into RateElement entries
 * keyed "CODE/MRU". getElementsMap cuts out the text between two headings, reads the date from it,
 * then splits it into rows and cells.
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

public class SourceMRU extends SourceHtml {

    public SourceMRU() {
        sourceKey = "mru";
        fullNameId = R.string.source_mru_full;
        flagId = R.drawable.flag_mru;
        continentId = R.string.continent_africa;

        homeCurrency = "MRU";
        hasBuySell = true;
        
        origName = "البنك المركزي الموريتاني";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.bcm.mr/cours-de-change.html";
        link = "https://www.bcm.mr/";
        sdfIn = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        currencies = "EUR/USD/GBP/CHF/CAD/SEK/NOK/DKK/XOF/MAD/JPY/TND/DZD/LYD";

        // The database reference and MyValueEventListener are set up only when Helps.DATABASE is
        // not null.
        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> elementsMap = new HashMap<>();
        String content = UrlContent.getInstance().readContent(getUrl());

        // A failed fetch or a page without the section returns null, while a section with no data
        // rows returns an empty map.
        if (content == null)
            return null;

        String sub = getSubstring(content, ">COURS DE CHANGE ", "COURS CENTRAL ");
        if (sub == null)
            return null;

        datetime = getDatetime(sub);

        String[] lines = sub.split("<div class=\"rTableRow\">");

        for (String s: lines) {
            String[] columns = s.split("<div ");
            
            // skip the header row, which contains "CODE"
            if (columns.length > 5 && !s.contains("CODE")) {
                // A row is used only when splitting on "<div " gives more than five pieces,
                // because pieces 1, 3, 4 and 5 are read. Spaces are stripped from the last two, so
                // a value such as "1 234.5" becomes "1234.5".
                RateElement re = new RateElement(stripAllHtml(columns[3]), stripAllHtml(columns[1]), 
                        stripAllHtml(columns[4]).replace(" ", ""), stripAllHtml(columns[5]).replace(" ", ""));
                elementsMap.put(re.currency + "/" + homeCurrency, re);
            }
        }

        return elementsMap;
    }

    protected String getDatetime(String sub) {
        // Takes the text after "DU " up to the next space, which should follow the dd/MM/yyyy
        // pattern in sdfIn. Without "DU " the date is the empty string.
        String header = getSubstring(sub, "DU ", " ");
        if (header == null)
            return "";

        return formatDatetime(header);
    }
}
