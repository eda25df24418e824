/*
 * Scrapes Bank of Uganda's home page for shilling exchange rates. getElementsMap takes the date
 * from the "Currency" heading, cuts out the table that follows the "Selling" header, and keeps
 * only rows with a parenthesis that are not the average row. Currency labels are turned into codes
 * through mapChange. Entries are keyed through getFromTo. When Helps.DATABASE is set, the
 * constructor attaches a MyValueEventListener to "ugx-content".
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

public class SourceUGX extends SourceHtml {
    public SourceUGX() {
        super();
        sourceKey = "ugx";
        fullNameId = R.string.source_ugx_full;
        flagId = R.drawable.flag_ugx;
        continentId = R.string.continent_africa;
        homeCurrency = "UGX";
        origName = "Bank of Uganda";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.bou.or.ug/bouwebsite/BOU-HOME/";
        link = "https://www.bou.or.ug/";
        // Day, abbreviated English month and four-digit year, matching the heading text once its
        // parentheses are removed.
        sdfIn = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        // Both full names and short labels map to one code, e.g. "Kenya Shilling" and "KSH" both
        // become KES.
        mapChange = new HashMap<>();
        mapChange.put("US Dollar", "USD");
        mapChange.put("Pound Sterling", "GBP");
        mapChange.put("Euro", "EUR");
        mapChange.put("SDR", "XDR");
        mapChange.put("Canadian Dollar", "CAD");
        mapChange.put("Swiss Franc", "CHF");
        mapChange.put("Swedish Krone", "SEK");
        mapChange.put("Norwegian Krone", "NOK");
        mapChange.put("Danish Krone", "DKK");
        mapChange.put("New Zealand Dollar", "NZD");
        mapChange.put("Australian Dollar", "AUD");
        mapChange.put("Kenya Shilling", "KES");
        mapChange.put("KSH", "KES");
        mapChange.put("Tanzania Shilling", "TZS");
        mapChange.put("TSH", "TZS");
        mapChange.put("Japanese Yen", "JPY");
        currencies = "USD/GBP/EUR/KES/TZS/ZAR";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> resultMap = new HashMap<>();

        // A failed read returns null rather than an empty map.
        String content = UrlContent.getInstance().readContent(getUrl());
        if (content == null) {
            return null;
        }

        // The date is read from the whole page before content is cut down to the table.
        datetime = getDatetime(content);

        // null means the ">Selling<" header or the table-body end was not found.
        content = getSubstring(content, ">Selling<", "</tbody>");

        if (content == null) {
            return null;
        }

        String[] lines = content.split("<tr");
        RateElement rateElement;

        for (String line : lines) {
            // Only rows with a parenthesis are read, and the "(Average)" row is skipped.
            if (!line.contains("(") || line.contains("(Average)")) {
                continue;
            }
            // Removes thousands separators so the rate parses, e.g. "3,712.50" becomes "3712.50".
            line = line.replace(",", "");
            rateElement = getRateElement(line, 1, -1, 2, -1, 3);
            // Rows with a missing or empty rate are dropped.
            if (rateElement != null && rateElement.rate != null && rateElement.rate.length() > 0) {
                // Labels without a mapChange entry are kept unchanged as the currency.
                String ccn = mapChange.get(rateElement.currency);
                if (ccn != null) {
                    rateElement.currency = ccn;
                }
                resultMap.put(getFromTo(rateElement.currency), rateElement);
            }
        }

        return resultMap;
    }

    protected String getDatetime(String content) {
        // Takes the text after ">Currency" up to the next tag, drops both parentheses and strips
        // markup, so "(dd MMM yyyy)" becomes "dd MMM yyyy" before formatting.
        String datetime = getSubstring(content,
                ">Currency", "<");
        if (datetime == null) {
            return "";
        }
        datetime = datetime.replace("(", "");
        datetime = datetime.replace(")", "");
        return formatDatetime(stripAllHtml(datetime));
    }

}
