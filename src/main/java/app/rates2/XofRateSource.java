/*
 * Scrapes one page of rates against XOF, reading a French-language date header and a rate table.
 * The constructor maps the French currency names used on the page to ISO codes and parses dates
 * with a French weekday-day-month-year pattern. It also registers a content listener when adConfig
 * exists. fetchRates downloads the page, records the date, and then splits the table into rows and
 * keeps each row that parseRow accepts.
 */
package app.rates2;

import app.currencytable.CurrencyHelper;
import app.currencytable.CurrencyRates;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;
import app.core.ValueHolder;

import com.lanrevo.android.currencytable.R;

import app.content.ContentLoader;

import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * XOF rate source: BCEAO (Banque Centrale des Etats de l'Afrique de l'Ouest).
 * https://www.bceao.int/
 */
public final class XofRateSource extends BaseRateSource {

    public XofRateSource() {
        this.sourceKey = "xof";
        this.fullNameRes = R.string.source_xof_full;
        this.flagRes = R.drawable.flag_xof;
        this.continentRes = R.string.continent_africa;
        this.currencyCode = "XOF";
        this.inverted = true;
        this.bankName = "Banque Centrale des Etats de l'Afrique de l'Ouest (BCEAO)";
        this.defaultPair = "EUR/" + this.currencyCode;
        this.url = "https://www.bceao.int/fr";
        this.siteUrl = "https://www.bceao.int/";
        // A HashMap lookup compares exact strings, so each key must match the page's spelling
        // letter for letter, such as the lower-case "us" in "Dollar us".
        this.codeAliases = new HashMap<>();
        this.codeAliases.put("Euro", "EUR");
        this.codeAliases.put("Dollar us", "USD");
        this.codeAliases.put("Yen japonais", "JPY");
        this.codeAliases.put("Livre sterling", "GBP");
        this.codeAliases.put("Franc suisse", "CHF");
        this.codeAliases.put("Dollar canadien", "CAD");
        this.codeAliases.put("Yuan chinois", "CNY");
        this.codeAliases.put("Dirham Emirats Arabes Unis", "AED");
        this.dateFormat = new SimpleDateFormat("EEE d MMM yyyy", Locale.FRENCH);
        this.supportedCodes = "EUR/USD/JPY/GBP/CHF/CAD/CNY/AED";

        FirebaseDatabase config = CurrencyHelper.adConfig;
        if (config != null) {
            this.loader = ContentLoader.createLoader(new StringBuilder(), this.sourceKey, "-content", config);
            this.loader.addValueEventListener(new ValueHolder(15, this));
        }
    }

    @Override
    public final Map fetchRates() {
        Map<String, RateElement> result = new HashMap<>();

        String html = HttpFetcher.instance.fetchText(this.url, null);
        if (html == null) return null;

        String header = CurrencyRates.extractBetween(html, "Cours des devises du ", "<");
        // The date is set before the table is looked for, so a page without the table still
        // updates rateDate before null is returned. A missing header sets rateDate to an empty
        // string.
        this.rateDate = header == null ? "" : parseDate(header.trim());

        // Extract the rate table and split it into rows
        String table = CurrencyRates.extractBetween(html, "<th>Achat</th>", "</table>");
        if (table != null) {
            // Each piece left after splitting on <tr goes to parseRow, and only non-null results
            // are stored, so a table with no usable rows gives an empty map rather than null.
            String[] rows = table.split("<tr");
            for (String row : rows) {
                RateElement rateElem = parseRow(row, 1, -1, 3, 2);
                if (rateElem != null) {
                    ContentLoader.putRate(new StringBuilder().append(rateElem.currency).append("/"), this.currencyCode, result, rateElem);
                }
            }
            return result;
        }

        return null;
    }
}
