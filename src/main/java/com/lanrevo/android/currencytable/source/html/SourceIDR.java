/*
 * Reads the Indonesian central bank's transaction-rate page into buy and sell quotes per unit for
 * CUR/IDR pairs. The constructor sets the shared fields and marks the source as buy/sell. It
 * subscribes the database listener when a database exists. getElementsMap takes the date near
 * "Last Update" and cuts the table that starts after the Graph header. It then removes thousands
 * commas from each row before the base parser reads it.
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

public class SourceIDR extends SourceHtml {

    public SourceIDR() {
        sourceKey = "idr";
        fullNameId = R.string.source_idr_full;
        flagId = R.drawable.flag_idr;
        continentId = R.string.continent_asia;
        homeCurrency = "IDR";
        hasBuySell = true;
        origName = "Bank Indonesia";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.bi.go.id/en/statistik/informasi-kurs/transaksi-bi/Default.aspx";
        link = "https://www.bi.go.id/";
        sdfIn = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        currencies = "AUD/BND/CAD/CHF/CNY/CNH/DKK/EUR/GBP/HKD/JPY/KRW/KWD/LAK/MYR/NOK/NZD/PGK/PHP/SAR/SEK/SGD/THB/USD/VND/AED";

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
        datetime = getDatetime(content);
        // Starting after "Graph</th>" skips the header, so the split pieces begin with data rows.
        String table = getSubstring(content, "Graph</th>", "</table>");
        if (table == null) return null;
        String[] rows = table.split("<tr");

        for (String row : rows) {
            // Commas are thousands separators and are removed, e.g. 15,123.45 becomes 15123.45.
            // Cell 1 is the code and cell 2 the unit; cell 4 fills the main rate and cell 3 the
            // sell rate.
            RateElement rateElement = getRateElement(row.replaceAll(",", ""), 1, 2, 4, -1, 3);
            if (rateElement != null) {
                map.put(rateElement.currency + "/" + homeCurrency, rateElement);
            }
        }

        return map;
    }

    protected String getDatetime(String content) {
        String d = getSubstring(content, "Last Update", "</div>");
        // stripAllHtml returns null for null, so a missing marker reaches the null check and
        // yields an empty datetime.
        d = stripAllHtml(d);
        if (d == null) return "";
        return formatDatetime(d);
    }

}
