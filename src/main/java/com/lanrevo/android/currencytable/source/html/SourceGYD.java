/*
 * Parses the Bank of Guyana rates page into buy and sell quotes for CUR/GYD pairs. The constructor
 * sets the shared fields and marks the source as having buy/sell rates. It registers the database
 * listener when a database is available. getElementsMap reads the page and takes the "Rates as at"
 * date. It then splits the first table into rows and keeps only the first row found for each
 * currency.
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

public class SourceGYD extends SourceHtml {

    public SourceGYD() {
        sourceKey = "gyd";
        fullNameId = R.string.source_gyd_full;
        flagId = R.drawable.flag_gyd;
        continentId = R.string.continent_america;
        homeCurrency = "GYD";
        hasBuySell = true;
        origName = "Bank of Guyana";
        defaultFromto = "USD/" + homeCurrency;
        url =  "https://www.bankofguyana.org.gy/xchange/view_foreign_exchange_rates.php?1e22d64551b2ae66fef0dd2c9434e5597304e5adb2a96ff78db7e749f51496e4";
        link = "https://www.bankofguyana.org.gy/";
        sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        currencies = "USD/CAD/EUR/XCD/BBD/BZD/JMD/TTD/GBP";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> map = new HashMap<>();

        String content = UrlContent.getInstance().readContent(getUrl());
        datetime = getDatetime(content);
        String tb = getSubstring(content, "<table", "</table>");
        if (tb == null) return null;

        // Each piece after splitting starts inside a row's opening tag, which the base parser
        // strips before cutting cells.
        String[] rows = tb.split("<tr");
        for (String row: rows) {
            // Cell 2 is the currency, cell 3 the buy rate and cell 4 the sell rate; the unit is
            // fixed at "1" and no alternative currency column is used.
            RateElement rateElement = getRateElement(row, 2, -1, 3, -1, 4);
            if (rateElement != null) {
                // An empty sell cell becomes null, so it reads as a missing sell rate rather than
                // an empty one.
                if ("".equals(rateElement.rateSell)) rateElement.rateSell = null;
                String key = rateElement.currency + "/" + homeCurrency;
                // If the table lists a currency twice, the earlier row wins and later rows are
                // ignored.
                if (map.get(key) == null) map.put(key, rateElement);
            }
        }

        return map;
    }


    protected String getDatetime(String content) {
        // Date text runs from "Rates as at " to the next tag; without that marker the datetime
        // stays empty.
        String d = getSubstring(content, "Rates as at ", "<");
        if (d == null) return "";
        return formatDatetime(d);
    }
}
