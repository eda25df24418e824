/*
 * Reads an Indonesian rate page that has buy and sell rates. It keeps only the text between the
 * transaction-rates heading and the time-series link, takes the date after "Last Update", then
 * parses the first table in that slice. Each row has its commas removed and yields a code (cell
 * 1), nominal (cell 2), rate (cell 4) and second rate (cell 3), stored under "XXX/IDR".
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Indonesia http://www.bi.go.id/
 * 
 */
public class SourceIDR extends SourceHtml {

    public SourceIDR() {
        sourceKey = "idr";
        fullNameId = R.string.source_idr_full;
        flagId = R.drawable.flag_idr;
        continentId = R.string.continent_asia;
        homeCurrency = "IDR";
        hasBuySell = true;
        origName = "Bank Indonesia"; // http://www.bi.go.id/
        defaultFromto = "USD/" + homeCurrency;
        url = "http://www.bi.go.id/web/en/Moneter/Kurs+Bank+Indonesia/Kurs+Transaksi/";
        link = "http://www.bi.go.id/";
        sdfIn = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        currencies = "AUD/BND/CAD/CHF/CNY/DKK/EUR/GBP/HKD/JPY/KRW/KWD/MYR/NOK/NZD/PGK/PHP/SAR/SEK/SGD/THB/USD";
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> map = new HashMap<String, RateElement>();
        String latestStr = readHtml(getUrl());
        if (latestStr == null) {
            return null;
        }
        // The slice runs to the end of the page if the end marker is missing, and is null if the
        // start marker is missing.
        latestStr = getSubstring(latestStr, "EXCHANGE RATES ON TRANSACTION", "Access Data Time Series");
        if (latestStr == null) {
            return null;
        }

        // Datetime
        datetime = getDatetime(latestStr);

        // Data
        String[] tables = latestStr.split("<table");
        // tables[1] is the first table after the marker. Without one, the empty string produces no
        // rows and an empty map.
        String table = (tables.length > 1) ? tables[1] : "";
        String[] trs = table.split("<tr");
        for (String tr : trs) {
            // Removes thousands separators, so "13,250.00" becomes "13250.00". This applies to
            // every cell in the row, labels included.
            tr = tr.replaceAll(",", "");
            // Cell 4 becomes the main rate and cell 3 the second rate, which is the reverse of
            // their column order.
            RateElement rateElement = getRateElement(tr, 1, 2, 4, -1, 3);
            if (rateElement != null) {
                map.put(rateElement.currency + "/" + homeCurrency, rateElement);
            }
        }
        return map;
    }

    protected String getDatetime(String xml) {
        // A missing "Last Update" marker makes stripAllHtml return null, so the date stays "".
        String dateStr = stripAllHtml(getSubstring(xml, "Last Update", "<"));
        String date = "";
        if (dateStr != null) {
            date = formatDatetime(dateStr);
        }
        return date;
    }

}
