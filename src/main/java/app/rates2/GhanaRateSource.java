/*
 * Scrapes the Bank of Ghana interbank table and stores rates under pair keys whose direction is
 * read from supportedCodes. The constructor sets the source description, a single alias from "MRO"
 * to "MRU", and a content loader when CurrencyHelper.adConfig exists. fetchRates cuts out the
 * table and strips the cedi code and commas from each row before parsing it. It then takes the
 * date from the row's first cell and repairs rates that contain more than one decimal point.
 */
package app.rates2;

import com.lanrevo.android.currencytable.R;

import app.currencytable.CurrencyHelper;
import app.currencytable.HttpFetcher;
import app.currencytable.CurrencyRates;
import app.currencytable.RateElement;
import app.core.ValueHolder;
import app.content.ContentLoader;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class GhanaRateSource extends BaseRateSource {
    public GhanaRateSource() {
        sourceKey = "ghs";
        fullNameRes = R.string.source_ghs_full;
        flagRes = R.drawable.flag_ghs;
        continentRes = R.string.continent_africa;
        currencyCode = "GHS";
        inverted = true;
        mode = 3;
        bankName = "Bank of Ghana";

        defaultPair = "USD/" + currencyCode;

        url = "https://www.bog.gov.gh/treasury-and-the-markets/daily-interbank-fx-rates/";
        siteUrl = "https://www.bog.gov.gh/";
        dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        HashMap<String, String> nameToCode = codeAliases = new HashMap<>();

        nameToCode.put("MRO", "MRU");

        // The separators matter: fetchRates looks for the code followed by ';'. USD is followed by
        // ';' here, so it becomes USD/GHS, while XOF is followed by '/' and becomes GHS/XOF.
        supportedCodes = "USD;GHS/GBP;GHS/CHF;GHS/AUD;GHS/CAD;GHS/DKK;GHS/JPY;GHS/NZD;GHS/NOK;GHS/SEK;GHS/ZAR;GHS/EUR;GHS/CNY;GHS/GHS;XOF/GHS;GMD/GHS;MRU/GHS;NGN/GHS;SLL";

        if (CurrencyHelper.adConfig != null) {
            loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", CurrencyHelper.adConfig);
            loader.addValueEventListener(new ValueHolder(15, this));
        }
    }

    @Override
    public Map fetchRates() {
        Map results = new HashMap<>();

        // A missing table returns null.
        String segment = CurrencyRates.extractBetween(HttpFetcher.instance.fetchText(url, null), "<tr id=\"table_31", "</tbody>");
        if (segment == null) return null;

        String[] rows = segment.split("</tr>");

        for (String row : rows) {
            // Removing "GHS" and every comma before parsing turns a cell such as "1,234.50" into
            // "1234.50".
            row = row.replace(currencyCode, "").replace(",", "");
            RateElement e = parseRow(row, 3, -1, 4, 5);
            if (e != null) {
                // The first cell of each parsed row supplies the date, so the last parsed row
                // decides rateDate.
                String datePart = CurrencyRates.extractBetween(row, "<td", "/td>");
                rateDate = parseDate(cleanHtml(datePart));
                // currencies followed by ';' in codeList are quoted against the cedi
                String code = supportedCodes.contains(e.currency + ";")
                        ? e.currency + "/" + currencyCode
                        : currencyCode + "/" + e.currency;
                e.rate = removeExtraDecimalPoints(e.rate);
                e.rateSell = removeExtraDecimalPoints(e.rateSell);
                results.put(code, e);
            }
        }

        return results;
    }

    /**
     * Deletes only the first '.' when there is more than one. For "1.234.56", i=1 and j=5, giving
     * "1234.56"; with three points, only the first is dropped. A string with one point or none is
     * returned unchanged, and null stays null.
     */
    private String removeExtraDecimalPoints(String numString) {
        if (numString == null) return null;
        int i = numString.indexOf(".");
        int j = numString.lastIndexOf(".");
        if (i != j) {
            numString = numString.substring(0, i) + numString.substring(i + 1);
        }
        return numString;
    }
}
