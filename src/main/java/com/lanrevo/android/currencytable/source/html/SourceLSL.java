package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.util.HashMap;
import java.util.Map;

/**
 * Central Bank of Lesotho (Banka e Kholo ea Lesotho) source, read from its home page.
 */
public class SourceLSL extends SourceHtml {

    public SourceLSL() {
        sourceKey = "lsl";
        fullNameId = R.string.source_lsl_full;
        flagId = R.drawable.flag_lsl;
        continentId = R.string.continent_africa;

        homeCurrency = "LSL";
        origName = "Banka e Kholo ea Lesotho";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.centralbank.org.ls/";
        link = "https://www.centralbank.org.ls/";
        sdfIn = sdfOut;
        currencies = "USD/GBP/EUR/BWP";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> map = new HashMap<>();
        String content = UrlContent.getInstance().readContent(getUrl());
        if (content == null)
            return null;

        // The date, yyyy-MM-dd, sits in an HTML-escaped JSON fragment. Without it datetime is "".
        String date = getSubstring(content, ",&quot;date&quot;:&quot;", "&quot;");
        datetime = date == null ? "" : formatDatetime(stripAllHtml(date));

        String table = getSubstring(content, "<tbody", "</tbody>");
        if (table == null)
            return null;

        for (String row : table.split("<tr")) {
            // The code is the text before the first slash of the stock-name label, and the rate is
            // the data-order attribute of the cell after the chart canvas. The nominal is always 1.
            String currency = getSubstring(row, "stock-name\">", "/");
            String rate = getSubstring(row, "</canvas></div></td><td data-order=\"", "\"");
            if (currency == null || rate == null)
                continue;

            RateElement rateElement = new RateElement(currency, "1", rate);
            map.put(rateElement.currency + "/" + homeCurrency, rateElement);
        }
        return map;
    }
}
