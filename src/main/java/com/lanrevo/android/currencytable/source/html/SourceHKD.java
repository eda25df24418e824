/*
 * Parses a Hong Kong bank's HKD rate table into buy and sell quotes for each listed currency. The
 * constructor sets the shared fields, marks the source as buy/sell and subscribes the database
 * listener when a database exists. getElementsMap cuts the table after the first header cell,
 * reads the "HK Time:" stamp, and hands each row to the base parser. The time is formatted with
 * its own static output pattern, so hours and minutes are kept.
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

public class SourceHKD extends SourceHtml {
    /**
     * Output pattern handed to formatDatetime together with sdfIn, so the stored time keeps hours
     * and minutes; being static, one instance is shared by every SourceHKD object.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);

    public SourceHKD() {
        sourceKey = "hkd";
        fullNameId = R.string.source_hkd_full;
        flagId = R.drawable.flag_hkd;
        continentId = R.string.continent_asia;
        homeCurrency = "HKD";
        hasBuySell = true;
        origName = "中國銀行(香港)";
        defaultFromto = "USD/" + homeCurrency;
        url =  "https://www.bochk.com/whk/rates/exchangeRatesHKD/exchangeRatesHKD-input.action?lang=en";
        link = "https://www.bochk.com/";
        sdfIn = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
        currencies = "AUD/BND/CAD/CHF/CNY/CNH/DKK/EUR/GBP/JPY/NOK/NZD/SEK/SGD/THB/USD/ZAR";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }


    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> map = new HashMap<>();

        String content = UrlContent.getInstance().readContent(getUrl());
        if (content == null) return null;

        // Cutting after the first </th> leaves the rest of the header row; its cells are th, so
        // splitting on <td yields too few pieces and that row gives no element.
        String table = getSubstring(content, "</th>", "</table>");
        if (table == null) return null;

        datetime = getDatetime(content);

        String[] rows = table.split("<tr");

        for (String row : rows) {
            // Cell 1 is the currency, cell 2 the buy rate and cell 3 the sell rate.
            RateElement rateElement = getRateElement(row, 1, -1, 2, -1, 3);
            if (rateElement != null) {
                map.put(getFromTo(rateElement.currency), rateElement);
            }
        }

        return map;
    }

    protected String getDatetime(String content) {
        // The time text follows "HK Time:" up to the next tag and is trimmed before being passed
        // with sdfIn and sdf; if the marker is absent, the datetime is empty.
        String t = getSubstring(content, "HK Time:", "<");
        if (t == null) return "";
        return formatDatetime(t.trim(), sdfIn, sdf);
    }
}
