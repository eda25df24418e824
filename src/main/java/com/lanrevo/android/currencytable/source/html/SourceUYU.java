/*
 * Scrapes a rate table from an HTML page for four currencies. getElementsMap downloads the page
 * and keeps the section from the quotations div to the end of the table. It reads the closing date
 * from that section, then turns each row into a RateElement. mapChange pairs the page's labels
 * with codes. Only codes present in the currencies list are stored, keyed "CODE/UYU".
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

public class SourceUYU extends SourceHtml {

    public SourceUYU() {
        sourceKey = "uyu";
        fullNameId = R.string.source_uyu_full;
        flagId = R.drawable.flag_uyu;
        continentId = R.string.continent_america;
        homeCurrency = "UYU";
        origName = "Banco Central del Uruguay";
        defaultFromto = "USD/" + homeCurrency; // key
        url = "https://www.bcu.gub.uy/Estadisticas-e-Indicadores/Paginas/Cotizaciones.aspx";
        link = "https://www.bcu.gub.uy/";

        // Day, month and four-digit year separated by slashes, the form getDatetime extracts after
        // the closing label.
        sdfIn = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

        mapChange = new HashMap<>();
        mapChange.put("US$ Bill", "USD");
        mapChange.put("Real", "BRL");
        mapChange.put("Peso", "ARS");
        mapChange.put("Euro", "EUR"); // EU

        currencies = "USD/BRL/ARS/EUR";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }

    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> rateMap = new HashMap<>();
        String content = UrlContent.getInstance().readContent(getUrl());
        if (content == null) {
            return null;
        }
        content = getSubstring(content, "<div class=\"Cotizaciones\">", "</table>");
        if (content == null) {
            return null;
        }
        datetime = getDatetime(content);
        String[] blocks = content.split("<tr");
        for (String block : blocks) {
            RateElement re = getRateElement(block, 2, -1, 3);
            // contains checks for a substring of the slash-joined list, so "USD" matches. Parsed
            // rows whose code is not in the list are dropped.
            if (re != null && currencies.contains(re.currency)) {
                rateMap.put(re.currency + "/" + homeCurrency, re);
            }
        }
        return rateMap;
    }

    protected String getDatetime(String content) {
        // The date follows a capitalised "Cierre del " label. When that gives null after
        // stripping, the lowercase spelling is tried, and if both fail the result is an empty
        // string.
        String datetime = getSubstring(content, "Cierre del ", "<");
        datetime = stripAllHtml(datetime);
        if (datetime == null) {
            datetime = getSubstring(content, "cierre del ", "<");
            datetime = stripAllHtml(datetime);
        }
        if (datetime == null) {
            return "";
        }
        return formatDatetime(datetime);
    }

}
