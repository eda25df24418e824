/*
 * Collects RWF rates from a paginated table. It requests getUrl() with page numbers 1 to 7
 * appended and stops at the first page that fails to load or lacks the Average Value table. Each
 * parsed row is stored as CODE/RWF, so a currency found on a later page replaces an earlier entry.
 * Every row carries its own date, and datetime is set from the latest date seen across all pages
 * read.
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

public class SourceRWFold extends SourceHtml {
    public SourceRWFold() {
        this.sourceKey = "rwf";
        this.fullNameId = R.string.source_rwf_full;
        this.flagId = R.drawable.flag_rwf;
        this.continentId = R.string.continent_africa;
        this.homeCurrency = "RWF";
        this.hasBuySell = true;

        this.origName = "Banque Nationale du Rwanda";
        this.defaultFromto = "USD/" + homeCurrency;
        this.url = "https://www.bnr.rw/footer/quick-links/exchange-rate/?tx_bnrcurrencymanager_master[%40widget_0][currentPage]=";
        this.link = "https://www.bnr.rw/";
        this.sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        this.mapChange = new HashMap<>();
        this.mapChange.put("ZWD", "ZWG");  // old form
        this.mapChange.put("MRO", "MRU");  // old form

        this.currencies = "AED/AOA/AUD/BIF/CAD/CHF/CNY/DKK/EGP/ETB/EUR/GBP/GHS/GNF/HKD/ILS/INR/JPY/KES"
                + "/KMF/KRW/KWD/LSL/LYD/MAD/MRU/MUR/MWK/MZN/NGN/NOK/QAR/RUB/SAR/SDG/SEK/SGD/SSP/SZL"
                + "/TRY/TZS/UGX/USD/XAF/XDR/XOF/ZAR/ZMW/ZIG/PLN/CNH";

        // firebase
        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(SourceRWFold.this));
        }

    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> result = new HashMap<>();

        // pagination: read at most 7 pages
        RateElement rateElement;
        String dateString = "";
        String lastUpdateStr = "";
        String content_aktuelleKurse, content;
        // The page number is appended directly to the URL, which ends in the currentPage query
        // parameter.
        for (int i = 1; i <= 7; i++) {
            content = UrlContent.getInstance().readContent(getUrl() + i);
            if (content == null) {
                break;
            }

            // get relevant part of whole content
            content_aktuelleKurse = getSubstring(content, ">Average Value<", "</table>");
            if (content_aktuelleKurse == null) {
                break;
            }

            String[] content_rows = content_aktuelleKurse.split("<tr");
            for (String row : content_rows) {
                // remove thousands separators, e.g. 1,016.00
                row = row.replace(",", "");
                rateElement = getRateElement(row, 2, -1, 4, -1, 6);
                if (rateElement != null) {
                    // date of the rate is in column 3
                    dateString = stripAllHtml(row.split("<td")[3]);
                    // dates are yyyy-MM-dd, so string comparison finds the latest one
                    if (datetime == null || dateString.compareTo(lastUpdateStr) > 0) {
                        // lastUpdateStr starts empty, so the first non-empty date always passes
                        // the comparison and sets datetime.
                        datetime = formatDatetime(dateString);
                        lastUpdateStr = dateString;
                    }
                    result.put(rateElement.currency + "/" + homeCurrency, rateElement);
                }
            }

        }

        // Rates from pages read before a failing page are kept. If page 1 fails, the map is empty,
        // not null.
        return result;
    }
}
