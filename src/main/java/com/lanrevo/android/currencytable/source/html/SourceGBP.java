/*
 * Parses the Bank of England spot-rate table, whose rows quote each currency against one pound,
 * into RateElement entries keyed as "GBP/<code>". Unlike the sources that use getRateElement, rows
 * are split into cells by hand. The first cell's name is looked up in mapChange, and the second
 * cell's text becomes the rate with nominal "1". Rows whose name is not in mapChange, or whose
 * rate cell is empty, are dropped. null is returned only when the page or the table block is
 * missing.
 */
package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.Source;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceGBP extends SourceHtml {

    public SourceGBP() {
        sourceKey = "gbp";
        fullNameId = R.string.source_gbp_full;
        flagId = R.drawable.flag_gbp;
        continentId = R.string.continent_europe;
        homeCurrency = "GBP";

        // Pairs are stored with the home currency first, which is why defaultFromto is "GBP/USD"
        // and map keys are built as homeCurrency + "/" + code.
        pairsTyp = Source.PairsTyp.ALL_FROM_HOME;
        origName = "Bank of England";
        defaultFromto = homeCurrency + "/USD";

        url = "https://www.bankofengland.co.uk/boeapps/iadb/Rates.asp";
        link = "https://www.bankofengland.co.uk/";
        sdfIn = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        mapChange = new HashMap<>();
        mapChange.put("Australian Dollar", "AUD");
        mapChange.put("Canadian Dollar", "CAD");
        mapChange.put("Chinese Yuan", "CNY");
        mapChange.put("Czech Koruna", "CZK");
        mapChange.put("Danish Krone", "DKK");
        mapChange.put("Euro", "EUR");
        mapChange.put("Hong Kong Dollar", "HKD");
        mapChange.put("Hungarian Forint", "HUF");
        mapChange.put("Indian Rupee", "INR");
        mapChange.put("Israeli Shekel", "ILS");
        mapChange.put("Japanese Yen", "JPY");
        mapChange.put("Malaysian ringgit", "MYR");
        mapChange.put("New Zealand Dollar", "NZD");
        mapChange.put("Norwegian Krone", "NOK");
        mapChange.put("Polish Zloty", "PLN");
        mapChange.put("Russian Ruble", "RUB");
        mapChange.put("Saudi Riyal", "SAR");
        mapChange.put("Singapore Dollar", "SGD");
        mapChange.put("South African Rand", "ZAR");
        mapChange.put("South Korean Won", "KRW");
        mapChange.put("Swedish Krona", "SEK");
        mapChange.put("Swiss Franc", "CHF");
        mapChange.put("Taiwan Dollar", "TWD");
        mapChange.put("Thai Baht", "THB");
        mapChange.put("Turkish Lira", "TRY");
        mapChange.put("US Dollar", "USD");

        currencies = "AUD/CAD/CHF/CNY/CZK/DKK/EUR/HKD/HUF/ILS/INR/JPY/KRW/MYR/NOK/NZD/PLN/RUB/SAR/SEK/SGD/THB/TRY/TWD/USD/ZAR";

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

        // The table block starts at the "Currency" header, and the date is read from this block
        // too, so both come from the same region of the page.
        String section = getSubstring(h, ">Currency<", "</table>");
        if (section == null) return null;
        datetime = getDatetime(section);

        String[] rows = section.split("<tr");
        for (String row : rows) {
            row = row.trim();
            String[] tokens = row.split("<td");
            // tokens[0] is the text before the first cell, so at least three tokens are needed for
            // a row to have both a name cell and a rate cell.
            if (tokens.length <= 2) continue;
            // first cell: currency name, second cell: rate
            String c = mapChange.get(stripAllHtml(tokens[1]).trim());

            if (c == null) continue;
            row = tokens[2];
            if (row == null) continue;
            // The text after the first '>' of the second cell's opening tag, up to its closing
            // tag, is taken as the rate.
            row = stripBeginEnd(row, "td").trim();
            if (!row.isEmpty()) {
                RateElement rateElement = new RateElement(c, "1", row);
                map.put(homeCurrency + "/" + rateElement.currency, rateElement);
            }

        }
        return map;
    }

    protected String getDatetime(String h) {
        // The date follows the "£1" label and a line break in the header. A missing label gives an
        // empty string.
        h = getSubstring(h, "&pound;1<br /> ", "<");
        if (h == null) return "";
        return formatDatetime(h);
    }
}
