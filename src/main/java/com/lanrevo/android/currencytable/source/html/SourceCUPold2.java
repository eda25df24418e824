/*
 * Reads the central bank page and turns its rate table into a map of RateElement entries keyed by
 * currency pair, with datetime set from the page text. The constructor fills the shared source
 * fields and attaches a MyValueEventListener to the "cup-content" reference, but only when
 * Helps.DATABASE is present. getElementsMap returns null when the page can't be read or an
 * expected block is missing; otherwise it returns a map that may be empty.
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

public class SourceCUPold2 extends SourceHtml {

    public SourceCUPold2() {
        sourceKey = "cup";
        fullNameId = R.string.source_cup_full;
        flagId = R.drawable.flag_cup;
        continentId = R.string.continent_america;
        homeCurrency = "CUP";
        origName = "Banco Central de Cuba";
        defaultFromto = "USD" + "/" + homeCurrency;

        url = "https://www.bc.gob.cu/";
        link = "https://www.bc.gob.cu/";
        sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        currencies = "USD/EUR/CAD/RUB/MXN/CNY/GBP/JPY/CHF/AUD/SEK/NOK/DKK";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> map = new HashMap<>();
        UrlContent uc = UrlContent.getInstance();
        String h = uc.readContent(getUrl());
        if (h == null) return null;

        // Both the date and the table are searched only inside this block, which runs from the
        // subtitle paragraph to the next closing div.
        String section = getSubstring(h, "<p class=\"subtitulo\">", "</div>");
        if (section == null) return null;

        // the date follows " desde ", otherwise " hasta "
        String s = getSubstring(section, " desde ", "<");
        s = stripAllHtml(s);
        datetime = formatDatetime(s);
        // Parsing goes on whatever the outcome, so datetime may still be null after this second
        // attempt.
        if (datetime == null) {
            s = getSubstring(section, " hasta ", "<");
            s = stripAllHtml(s);
            datetime = formatDatetime(s);
        }
        section = getSubstring(section, "<table", "</table>");
        if (section == null) return null;

        // Splitting on "<tr" leaves the text before the first row as the first chunk. Chunks for
        // which getRateElement gives null, such as that one, are skipped.
        String[] rows = section.split("<tr");
        for (String row : rows) {
            RateElement rateElement = getRateElement(row, 2, -1, 3, -1, 4);
            if (rateElement == null) continue;
            // The yen is keyed with the home currency first, as "CUP/JPY". Every other row is
            // keyed with its own code first, for example "USD/CUP".
            if ("JPY".equals(rateElement.currency)) {
                map.put(homeCurrency + "/" + rateElement.currency, rateElement);
            } else {
                map.put(rateElement.currency + "/" + homeCurrency, rateElement);
            }
        }
        return map;
    }
}
