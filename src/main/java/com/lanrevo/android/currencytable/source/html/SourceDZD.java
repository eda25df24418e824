/*
 * Downloads the daily exchange-rate page, reads the date from the table header and builds a map of
 * buy/sell RateElement entries keyed as "<code>/DZD". The constructor sets the source fields, maps
 * the page label "EURO" to "EUR", and registers a MyValueEventListener on "dzd-content" when
 * Helps.DATABASE is present. getElementsMap returns null if the page or its table body is missing.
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

public class SourceDZD extends SourceHtml {

    public SourceDZD() {
        sourceKey = "dzd";
        fullNameId = R.string.source_dzd_full;
        flagId = R.drawable.flag_dzd;
        continentId = R.string.continent_africa;
        homeCurrency = "DZD";
        hasBuySell = true;
        origName = "Banque d'Alg\u00e9rie";

        defaultFromto = "USD" + "/" + homeCurrency;
        url = "https://www.bank-of-algeria.dz/taux-de-change-journalier/";
        link = "https://www.bank-of-algeria.dz/";
        sdfIn = new SimpleDateFormat("dd-MM-yyyy", Locale.FRENCH);
        mapChange = new HashMap<>();
        mapChange.put("EURO", "EUR");

        currencies = "USD/EUR/GBP/JPY/CNY/CHF";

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

        // The date is read from the whole page before the table body is cut out. A missing header
        // cell gives an empty string rather than null.
        datetime = getDatetime(h);

        String section = getSubstring(h, "<tbody", "</tbody");
        if (section == null) return null;

        // Only the exact tag "<tr>" separates rows, so a row opened with attributes stays joined
        // to the previous chunk.
        String[] rows = section.split("<tr>");
        for (String row : rows) {
            RateElement rateElement = getRateElement(row, 1, -1, 2);
            if (rateElement == null) continue;
            map.put(rateElement.currency + "/" + homeCurrency, rateElement);
        }
        return map;
    }

    // the date is in the header cell after the empty first one
    protected String getDatetime(String h) {
        String s = getSubstring(h, "<th></th><th>", "<");
        if (s == null) return "";
        return formatDatetime(s);
    }
}
