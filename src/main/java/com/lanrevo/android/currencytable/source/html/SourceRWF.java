/*
 * Collects the Rwandan central bank's rates from a paged HTML table by appending page numbers 1 to
 * 7 to the base URL. Each row that yields a rate becomes a RateElement keyed "CODE/RWF", and the
 * newest row date becomes datetime. The constructor also sets mapChange entries for ZWD and MRO
 * and, when Helps.DATABASE exists, attaches a MyValueEventListener to "rwf-content".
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

public class SourceRWF extends SourceHtml {

    public SourceRWF() {
        sourceKey = "rwf";
        fullNameId = R.string.source_rwf_full;
        flagId = R.drawable.flag_rwf;
        continentId = R.string.continent_africa;

        homeCurrency = "RWF";
        hasBuySell = true;
        
        origName = "Banque Nationale du Rwanda";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.bnr.rw/footer/quick-links/exchange-rate/?tx_bnrcurrencymanager_master[%40widget_0][currentPage]=";
        link = "https://www.bnr.rw/";
        sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        mapChange = new HashMap<>();
        mapChange.put("ZWD", "ZWL");
        mapChange.put("MRO", "MRU");
        currencies = "AED/AOA/AUD/BIF/CAD/CHF/CNY/DKK/EGP/ETB/EUR/GBP/GHS/GNF/HKD/ILS/INR/JPY/KES/KMF/KRW/KWD/LSL/LYD/MAD/MRU/MUR/MWK/MZN/NGN/NOK/QAR/RUB/SAR/SDG/SEK/SGD/SSP/SZL/TRY/TZS/UGX/USD/XAF/XDR/XOF/ZAR/ZMW/ZIG/PLN/CNH";
        
        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> elementsMap = new HashMap<>();
        String lastDatetime = "";
        int i = 1;
        String url = getUrl();

        // the rates are spread over up to 7 pages
        while (i <= 7) {
            // The first page that fails to load or lacks the table ends the loop, so no later page
            // is read. Rows from earlier pages are kept, and the map, possibly empty, is returned
            // rather than null.
            String content = UrlContent.getInstance().readContent(url + i++);
            if (content == null)
                break;

            String sub = getSubstring(content, ">Average Value<", "</table>");
            if (sub == null)
                break;

            String[] lines = sub.split("<tr");
            for (String s: lines) {
                // Commas are removed from the whole row before parsing, so "1,234.56" becomes
                // "1234.56".
                s = s.replace(",", "");

                RateElement re = getRateElement(s, 2, -1, 4, -1, 6);
                if (re != null) {
                    String[] columns = s.split("<td");
                    // Cell 3 of the same row holds its date in yyyy-MM-dd form, which sorts
                    // correctly as plain text.
                    String header = stripAllHtml(columns[3]);

                    // keep the most recent date of all rows
                    if (datetime == null || header.compareTo(lastDatetime) > 0) {
                        datetime = formatDatetime(header);
                        lastDatetime = header;
                    }
                    // A currency that appears on several pages keeps the row read last.
                    elementsMap.put(re.currency + "/" + homeCurrency, re);
                }
            }
        }

        return elementsMap;
    }
}
