/*
 * Scrapes the Uruguayan central bank's quotation page into RateElements keyed CODE/UYU.
 * getElementsMap cuts the page down to the "Cotizaciones" block first, then reads both the closing
 * date and the rows from that block only. Rows are kept only when their currency appears in
 * currencies. When Helps.DATABASE is set, the constructor attaches a MyValueEventListener to
 * "uyu-content".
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

public class SourceUYUold extends SourceHtml {

    public SourceUYUold() {
        super();
        sourceKey = "uyu";
        fullNameId = R.string.source_uyu_full;
        flagId = R.drawable.flag_uyu;
        continentId = R.string.continent_america;
        homeCurrency = "UYU";
        origName = "Banco Central del Uruguay";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.bcu.gub.uy/Estadisticas-e-Indicadores/Paginas/Cotizaciones.aspx";
        link = "https://www.bcu.gub.uy/";
        sdfIn = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        mapChange = new HashMap<>();
        // Page labels paired with codes, e.g. "US$ Bill" with USD and "Peso" with ARS.
        mapChange.put("US$ Bill", "USD");
        mapChange.put("Real", "BRL");
        mapChange.put("Peso", "ARS");
        mapChange.put("Euro", "EUR");

        currencies = "USD/BRL/ARS/EUR";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> resultMap = new HashMap<>();
        // A failed read returns null rather than an empty map.
        String content = UrlContent.getInstance().readContent(getUrl());
        if (content == null) {
            return null;
        }

        // Everything from the "Cotizaciones" div up to the end of its table; null if either marker
        // is missing.
        content = getSubstring(content, "<div class=\"Cotizaciones\">",
                "</table>");
        if (content == null) {
            return null;
        }

        // Unlike several sibling sources, the date is searched for only inside the sliced block.
        datetime = getDatetime(content);

        String[] lines = content.split("<tr");
        RateElement rateElement;

        for (String line : lines) {
            // Reads positions 2 and 3 with a -1 placeholder between them; unreadable rows come
            // back null.
            rateElement = getRateElement(line, 2, -1, 3);
            if (rateElement != null) {
                // A row is kept when its currency text occurs in the slash-separated currencies
                // string, e.g. "EUR" within "USD/BRL/ARS/EUR".
                if (currencies.contains(rateElement.currency)) {
                    resultMap.put(rateElement.currency + "/" + homeCurrency, rateElement);
                }
            }
        }

        return resultMap;
    }

    protected String getDatetime(String content) {
        // Looks for "Cierre del " first and falls back to the lower-case "cierre del "; an empty
        // string is returned when neither is found.
        String datetime = getSubstring(content, "Cierre del ",
                "<");
        datetime = stripAllHtml(datetime);
        if (datetime == null) {
            datetime = getSubstring(content, "cierre del ",
                    "<");
            datetime = stripAllHtml(datetime);
        }
        if (datetime == null) {
            return "";
        }
        return formatDatetime(datetime);
    }

}
