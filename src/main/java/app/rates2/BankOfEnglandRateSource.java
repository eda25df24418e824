/*
 * Scrapes the Bank of England currency table page and turns each recognised row into a rate with
 * the pound as the first currency of the pair. The constructor fills the inherited fields that
 * describe the source, including the name-to-code table that fetchRates later uses to accept rows.
 * It registers a content loader only when CurrencyHelper.adConfig is present. fetchRates downloads
 * the page, cuts out the table, reads the publication date into rateDate and stores each parsed
 * row in a new map through ContentLoader.putRate.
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

public final class BankOfEnglandRateSource extends BaseRateSource {
    public BankOfEnglandRateSource() {
        sourceKey = "gbp";
        fullNameRes = R.string.source_gbp_full;
        flagRes = R.drawable.flag_gbp;
        continentRes = R.string.continent_europe;
        currencyCode = "GBP";

        // GBP comes first in the default pair, matching fetchRates, which builds every pair from a
        // "GBP/" prefix.
        defaultPair = currencyCode + "/USD";
        mode = 1;
        bankName = "Bank of England";
        url = "https://www.bankofengland.co.uk/boeapps/iadb/Rates.asp";
        siteUrl = "https://www.bankofengland.co.uk/";
        dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        // Keys must equal the cleaned first-cell text exactly, including case. A row whose name
        // has no entry here is dropped, so only the listed currencies can reach the result map.
        HashMap<String, String> nameToCode = codeAliases = new HashMap<>();

        nameToCode.put("Australian Dollar", "AUD");
        nameToCode.put("Canadian Dollar", "CAD");
        nameToCode.put("Chinese Yuan", "CNY");
        nameToCode.put("Czech Koruna", "CZK");
        nameToCode.put("Danish Krone", "DKK");
        nameToCode.put("Euro", "EUR");
        nameToCode.put("Hong Kong Dollar", "HKD");
        nameToCode.put("Hungarian Forint", "HUF");
        nameToCode.put("Indian Rupee", "INR");
        nameToCode.put("Israeli Shekel", "ILS");
        nameToCode.put("Japanese Yen", "JPY");
        nameToCode.put("Malaysian ringgit", "MYR");
        nameToCode.put("New Zealand Dollar", "NZD");
        nameToCode.put("Norwegian Krone", "NOK");
        nameToCode.put("Polish Zloty", "PLN");
        nameToCode.put("Russian Ruble", "RUB");
        nameToCode.put("Saudi Riyal", "SAR");
        nameToCode.put("Singapore Dollar", "SGD");
        nameToCode.put("South African Rand", "ZAR");
        nameToCode.put("South Korean Won", "KRW");
        nameToCode.put("Swedish Krona", "SEK");
        nameToCode.put("Swiss Franc", "CHF");
        nameToCode.put("Taiwan Dollar", "TWD");
        nameToCode.put("Thai Baht", "THB");
        nameToCode.put("Turkish Lira", "TRY");
        nameToCode.put("US Dollar", "USD");

        supportedCodes = "AUD/CAD/CHF/CNY/CZK/DKK/EUR/HKD/HUF/ILS/INR/JPY/KRW/MYR/NOK/NZD/PLN/RUB/SAR/SEK/SGD/THB/TRY/TWD/USD/ZAR";

        if (CurrencyHelper.adConfig != null) {
            loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", CurrencyHelper.adConfig);
            loader.addValueEventListener(new ValueHolder(15, this));
        }
    }

    @Override
    public Map fetchRates() {
        Map results = new HashMap<>();

        String html = HttpFetcher.instance.fetchText(url, null);
        // A failed download, or a page without the table, yields null rather than an empty map.
        if (html == null) {
            return null;
        }

        String segment = CurrencyRates.extractBetween(html, ">Currency<", "</table>");
        if (segment == null) {
            return null;
        }

        String datePart = CurrencyRates.extractBetween(segment, "&pound;1<br /> ", "<");
        // The date is the text after the "£1" header cell, up to the next tag. When that marker is
        // absent, rateDate becomes the empty string rather than keeping its previous value.
        rateDate = datePart != null ? parseDate(datePart) : "";

        String[] rows = segment.split("<tr");

        for (String row : rows) {
            row = row.trim();
            // Splitting on "<td" leaves the row's leading markup in fields[0], so at least three
            // pieces are needed for a name and a rate. For example, "><td>Euro</td><td>1.17</td>"
            // splits into ">", ">Euro</td>" and ">1.17</td>"; the closing "</td>" never matches
            // "<td".
            String[] fields = row.split("<td");
            if (fields.length > 2) {
                String name = cleanHtml(fields[1]).trim();
                String currency = codeAliases.get(name);
                if (currency != null) {
                    String textRate = fields[2];
                    if (textRate != null) {
                        // Drops the cell's attributes up to the first '>', including a fragment
                        // that starts with '>', and the closing tag.
                        textRate = extractContent(textRate, "td").trim();

                        // Cells that are empty after stripping are skipped, and each stored rate
                        // has nominal "1".
                        if (!textRate.isEmpty()) {
                            RateElement e = new RateElement(currency, "1", textRate);
                            // The "GBP/" prefix is passed together with the foreign code, so pairs
                            // here put the pound first. The other sources below put the foreign
                            // code first.
                            ContentLoader.putRate(new StringBuilder().append(currencyCode).append("/"), e.currency, results, e);
                        }
                    }
                }
            }
        }

        return results;
    }
}
