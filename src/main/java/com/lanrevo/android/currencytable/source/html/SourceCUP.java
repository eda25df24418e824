/*
 * Scrapes Cuban peso exchange rates from the central bank's home page into a map of rate elements
 * keyed by currency pair. The constructor sets the source's fixed metadata and, when a database
 * handle exists, subscribes a listener to this source's content node. getElementsMap downloads the
 * page, narrows it to the block that starts at the subtitle paragraph, reads the date from that
 * block, then turns each row of its table into a RateElement.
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

public class SourceCUP extends SourceHtml {

    public SourceCUP() {
        sourceKey = "cup";
        fullNameId = R.string.source_cup_full;
        flagId = R.drawable.flag_cup;
        continentId = R.string.continent_america;
        homeCurrency = "CUP";
        origName = "Banco Central de Cuba";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.bc.gob.cu/";
        link = "https://www.bc.gob.cu/";
        sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        pairsTyp = Source.PairsTyp.MISC;
        pairsNotCheck = "CUC/CUP";
        currencies = "AUD;CUP/GBP;CUP/CAD;CUP/CHF;CUP/CUP;JPY/MXN;CUP/DKK;CUP/NOK;CUP/SEK;CUP/EUR;CUP/USD;CUP";
        // The content listener is registered only when a database is available; otherwise myRef
        // stays unset.
        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> list = new HashMap<String, RateElement>();

        String content = UrlContent.getInstance().readContent(getUrl());
        if (content == null) {
            // A null result reports a failed download or an unexpected page layout, unlike an
            // empty map.
            return null;
        }
        String from = "<p class=\"subtitulo\">";
        String to = "</div>";
        String table = getSubstring(content, from, to);
        if (table == null) {
            return null;
        }

        // get the datetime
        from = " desde ";
        to = "<";
        datetime = getSubstring(table, from, to);
        datetime = formatDatetime(stripAllHtml(datetime));
        // If the text after " desde " gives no date, the date after " hasta " is tried instead.
        if (datetime == null) {
            from = " hasta ";
            to = "<";
            datetime = getSubstring(table, from, to);
            datetime = formatDatetime(stripAllHtml(datetime));
        }

        from = "<table";
        to = "</table>";
        table = getSubstring(table, from, to);
        if (table == null) {
            return null;
        }
        // Splitting on "<tr" puts one table row in each fragment; the first fragment holds the
        // text before the first row.
        String[] trs = table.split("<tr");
        for (String tr : trs) {
            RateElement re = getRateElement(tr, 2, -1, 3, -1, 4);
            if (re != null) {
                // JPY is quoted the other way round
                String key;
                // For example, a JPY row is stored under "CUP/JPY", while a USD row goes under
                // "USD/CUP".
                if ("JPY".equals(re.currency)) {
                    key = homeCurrency + "/" + re.currency;
                } else {
                    key = re.currency + "/" + homeCurrency;
                }
                // A later row with the same key replaces the earlier one.
                list.put(key, re);
            }
        }
        return list;
    }
}
