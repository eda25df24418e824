/*
 * Scrapes the central bank's exchange-rate page into buy/sell RateElement entries keyed as
 * "<code>/EGP". Row labels are English currency names, which mapChange turns into codes. Both
 * capitalisations of the yuan map to CNY, and "Japanese Yen 100" maps to JPY. getElementsMap cuts
 * the table from the "Currency" header to the end of the body, reads the date through getDatetime
 * and cleans each row before parsing. It returns null when the page or the table is missing.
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

public class SourceEGP extends SourceHtml {

    public SourceEGP() {
        sourceKey = "egp";
        fullNameId = R.string.source_egp_full;
        flagId = R.drawable.flag_egp;
        continentId = R.string.continent_africa;
        homeCurrency = "EGP";
        origName = "البنك المركزي المصري";
        defaultFromto = "USD" + "/" + homeCurrency;
        hasBuySell = true;

        url = "https://www.cbe.org.eg/en/economic-research/statistics/exchange-rates";
        link = "https://www.cbe.org.eg";
        sdfIn = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        mapChange = new HashMap<>();
        mapChange.put("US Dollar", "USD");
        mapChange.put("Euro", "EUR");
        mapChange.put("Pound Sterling", "GBP");
        mapChange.put("Canadian Dollar", "CAD");
        mapChange.put("Danish Krone", "DKK");
        mapChange.put("Norwegian Krone", "NOK");
        mapChange.put("Swedish Krona", "SEK");
        mapChange.put("Swiss Franc", "CHF");
        mapChange.put("Japanese Yen 100", "JPY");
        mapChange.put("Saudi Riyal", "SAR");
        mapChange.put("Kuwaiti Dinar", "KWD");
        mapChange.put("UAE Dirham", "AED");
        mapChange.put("Chinese yuan", "CNY");
        mapChange.put("Chinese Yuan", "CNY");
        mapChange.put("Australian Dollar", "AUD");
        mapChange.put("Bahraini Dinar", "BHD");
        mapChange.put("Omani Riyal", "OMR");
        mapChange.put("Qatari Riyal", "QAR");
        mapChange.put("Jordanian Dinar", "JOD");

        currencies = "USD/EUR/GBP/CAD/DKK/NOK/SEK/CHF/JPY/SAR/KWD/AED/CNY/AUD/BHD/OMR/QAR/JOD";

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

        String section = getSubstring(h, ">Currency<", "</tbody>");
        if (section == null) return null;
        // The date is looked up in the whole page, not in the table section, so it is found even
        // when its heading sits above the table.
        datetime = getDatetime(h);
        String[] rows = section.split("<tr");
        for (String row : rows) {
            // Double spaces and zero-width spaces (U+200B) are removed so that cell text such as a
            // currency name can match its mapChange key exactly.
            row = row.replace("  ", "");
            row = row.replace("\u200b", "");
            RateElement rateElement = getRateElement(row, 1, -1, 2, -1, 3);
            if (rateElement == null) continue;
            // the yen is quoted per 100
            if ("JPY".equals(rateElement.currency)) {
                // The label "Japanese Yen 100" shows that the stored rate refers to 100 yen, so
                // nominal is set to match instead of the default.
                rateElement.nominal = "100";
            }
            map.put(rateElement.currency + "/" + homeCurrency, rateElement);
        }
        return map;
    }

    // the date follows the "Average Market Rate in EGP" heading
    protected String getDatetime(String h) {
        h = getSubstring(h, "Average Market Rate in EGP", "<");
        h = stripAllHtml(h);
        // An absent heading gives an empty datetime instead of null.
        if (h == null) return "";
        return formatDatetime(h);
    }
}
