/*
 * Scrapes the Federal Reserve's current H.10 release for dollar exchange rates. The table rows are
 * country labels followed by daily columns. For each row the rightmost column that has a value
 * other than "ND" is taken. Rows marked with "*" are stored as CODE/USD, and the rest as USD/CODE.
 * pairsTyp is MISC, and currencies lists full pairs for that reason. When Helps.DATABASE is set,
 * the constructor attaches a MyValueEventListener to "usd-content".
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

public class SourceUSD extends SourceHtml {

    /**
     * Month-first output format, passed explicitly when the release date is formatted.
     */
    private static final SimpleDateFormat SDF_OUT = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);

    public SourceUSD() {
        super();
        sourceKey = "usd";
        fullNameId = R.string.source_usd_full;
        flagId = R.drawable.flag_usd;
        continentId = R.string.continent_america;
        homeCurrency = "USD";
        pairsTyp = Source.PairsTyp.MISC;
        origName = "U.S. Federal Reserve System";
        defaultFromto = "EUR/" + homeCurrency;
        url = "https://www.federalreserve.gov/releases/H10/current/";
        link = "https://www.federalreserve.gov/";
        mapChange = new HashMap<>();
        // Keys are the country labels as they appear in the table, including the leading "*" that
        // some of them carry.
        mapChange.put("*AUSTRALIA", "AUD");
        mapChange.put("BRAZIL", "BRL");
        mapChange.put("CANADA", "CAD");
        mapChange.put("CHINA, P.R.", "CNY");
        mapChange.put("DENMARK", "DKK");
        mapChange.put("*EMU MEMBERS", "EUR");
        mapChange.put("HONG KONG", "HKD");
        mapChange.put("INDIA", "INR");
        mapChange.put("JAPAN", "JPY");
        mapChange.put("MALAYSIA", "MYR");
        mapChange.put("MEXICO", "MXN");
        mapChange.put("*NEW ZEALAND", "NZD");
        mapChange.put("NORWAY", "NOK");
        mapChange.put("SINGAPORE", "SGD");
        mapChange.put("SOUTH AFRICA", "ZAR");
        mapChange.put("SOUTH KOREA", "KRW");
        mapChange.put("SRI LANKA", "LKR");
        mapChange.put("SWEDEN", "SEK");
        mapChange.put("SWITZERLAND", "CHF");
        mapChange.put("TAIWAN", "TWD");
        mapChange.put("THAILAND", "THB");
        mapChange.put("*UNITED KINGDOM", "GBP");
        mapChange.put("VENEZUELA", "VED");
        // Parses the release date text, e.g. "Mar 04, 2024"-style abbreviated month, day and year.
        sdfIn = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);

        // Unlike the slash-separated code lists of other sources, this is a ";"-separated list of
        // whole pairs, in both directions.
        currencies = "AUD;USD/EUR;USD/NZD;USD/GBP;USD/USD;BRL/USD;CAD/USD;"
                + "CNY/USD;DKK/USD;HKD/USD;INR/USD;JPY/USD;MYR/USD;MXN/USD;"
                + "NOK/USD;ZAR/USD;SGD/USD;KRW/USD;LKR/USD;SEK/USD;CHF/USD;"
                + "TWD/USD;THB/USD;VED";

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

        datetime = getSubstring(content, "<div class=\"dates\">Release Date:",
                "<");
        if (datetime != null) {
            // Formatted with both the input and the output format; if the marker is missing,
            // datetime stays null.
            datetime = formatDatetime(datetime.trim(), sdfIn, SDF_OUT);
        }

        // The rows lie between the end of the header and the next "<th class=" cell; null means
        // the table was not found.
        content = getSubstring(content, "</thead>", "<th class=");

        if (content == null) {
            return null;
        }

        // Splitting on "</tr>" puts each row's own cells in one piece.
        String[] lines = content.split("</tr>");
        RateElement rateElement;
        int pos;
        for (String line : lines) {
            // take the most recent column that has a value
            rateElement = null;
            // Tries positions 6, 5, 4, 3 and 2 in that order. E.g. if 6 and 5 hold "ND", the value
            // at 4 is used; if all hold "ND", the row is skipped.
            pos = 6;
            while (rateElement == null && pos > 1) {
                rateElement = getRateElement(line, 0, -1, pos);
                if (rateElement != null && "ND".equals(rateElement.rate)) {
                    rateElement = null;
                }
                pos--;
            }

            if (rateElement != null) {
                // rows marked with "*" are quoted in USD per foreign unit
                if (line.contains("*")) {
                    resultMap.put(rateElement.currency + "/" + homeCurrency, rateElement);
                } else {
                    // Unmarked rows are quoted in foreign units per dollar, so JAPAN becomes
                    // USD/JPY.
                    resultMap.put(homeCurrency + "/" + rateElement.currency, rateElement);
                }
            }
        }
        return resultMap;
    }
}
