/*
 * Downloads the Macao monetary authority's exchange-rate page, cuts out the first table, and lets
 * the inherited getRateElement read each "<tr" row. Rows whose code is in the currencies list are
 * stored as "CODE/MOP". When at least one is stored, datetime becomes today's date formatted by
 * sdfOut. A failed download or a page without a table gives null.
 */
package com.lanrevo.android.currencytable.source.json;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;
import com.lanrevo.android.currencytable.source.html.SourceHtml;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Monetary Authority of Macao: a table of patacas per unit of each foreign currency, code in the
 * first cell and rate in the second.
 */
public class SourceMOP extends SourceHtml {

    public SourceMOP() {
        super();
        sourceKey = "mop";
        fullNameId = R.string.source_mop_full;
        flagId = R.drawable.flag_mop;
        continentId = R.string.continent_asia;
        homeCurrency = "MOP";
        origName = "澳門金融管理局";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.amcm.gov.mo/en/research-statistics/exchange-rates";
        link = "https://www.amcm.gov.mo/";
        currencies = "USD/HKD/CNY/EUR/GBP/JPY/AUD/CAD/CHF/SGD/TWD/NZD/KRW/THB/MYR/PHP";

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

        String table = getSubstring(content, "<table", "</table>");
        if (table == null)
            return null;

        // A duplicate code replaces the earlier row.
        for (String row : table.split("<tr")) {
            RateElement rateElement = getRateElement(row, 1, -1, 2);
            // The filter is a substring test on the slash-joined currencies string, so "HKD"
            // passes because "USD/HKD/..." contains it.
            if (rateElement != null && currencies.contains(rateElement.currency)) {
                map.put(rateElement.currency + "/" + homeCurrency, rateElement);
            }
        }
        // the page gives no date of its own: the rates are today's
        if (!map.isEmpty()) {
            // new Date() is the device's current time, formatted by sdfOut; an empty map leaves
            // datetime as it was.
            datetime = sdfOut.format(new Date());
        }
        return map;
    }
}
