/*
 * Reads the Hungarian central bank's English rates page and maps each row to a CUR/HUF rate with
 * its unit. The page is fetched through readContentOldFromUrl with UTF-8. The table is cut from
 * the first <table> up to the message div, and the date comes from the caption inside it. Each row
 * is then given to the base parser with separate unit and rate columns. The constructor sets the
 * shared fields and subscribes the database listener when a database exists.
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

public class SourceHUF extends SourceHtml {

    public SourceHUF() {
        sourceKey = "huf";
        fullNameId = R.string.source_huf_full;
        flagId = R.drawable.flag_huf;
        continentId = R.string.continent_europe;
        homeCurrency = "HUF";
        origName = "Magyar Nemzeti Bank";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.mnb.hu/en/arfolyamok";
        link = "https://www.mnb.hu/";
        sdfIn = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
        currencies = "AUD/BRL/MXN/CAD/MYR/CHF/NOK/CNY/NZD/CZK/PHP/DKK/PLN/EUR/RON/GBP/RSD/HKD/RUB/SEK/IDR/SGD/ILS/THB/INR/TRY/ISK/UAH/JPY/USD/KRW/ZAR";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> map = new HashMap<>();

        // This reads the url field directly rather than calling getUrl().
        String htmlLikeXml = UrlContent.getInstance().readContentOldFromUrl(url, "UTF-8", "");
        if (htmlLikeXml == null) return null;

        String table = getSubstring(htmlLikeXml, "<table>", "<div class=\"msg\">");
        if (table == null) return null;
        // The date is searched inside the cut table, since the caption sits within it.
        datetime = getDatetime(table);

        String[] rows = table.split("<tr");

        for (String row : rows) {
            // Cell 1 is the code, cell 3 the unit and cell 4 the rate, with cell 2 skipped; a unit
            // of 100 means the rate is quoted for 100 units.
            RateElement rateElement = getRateElement(row, 1, 3, 4);
            if (rateElement != null) {
                map.put(getFromTo(rateElement.currency), rateElement);
            }
        }
        return map;
    }

    protected String getDatetime(String content) {
        // The date is the caption text after the first colon up to the next tag, with nested tags
        // stripped before parsing; if either piece is missing, the datetime is empty.
        String t = getSubstring(content, "<caption class=\"ttl", "/caption>");
        if (t == null) return "";
        t = getSubstring(t, ":", "<");
        if (t == null) return "";
        return formatDatetime(stripAllHtml(t));

    }
}
