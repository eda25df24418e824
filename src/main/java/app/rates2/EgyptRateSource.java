/*
 * Scrapes the Central Bank of Egypt exchange-rate page and stores each recognised currency as a
 * pair quoted against the Egyptian pound. The constructor sets the source description and the
 * name-to-code table, and attaches a content loader only when CurrencyHelper.adConfig exists.
 * fetchRates downloads the page, reads the date, strips double and zero-width spaces from each row
 * and hands the row to parseRow.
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

public final class EgyptRateSource extends BaseRateSource {
    public EgyptRateSource() {
        sourceKey = "egp";
        fullNameRes = R.string.source_egp_full;
        flagRes = R.drawable.flag_egp;
        continentRes = R.string.continent_africa;
        currencyCode = "EGP";
        bankName = "البنك المركزي المصري";
        defaultPair = "USD/" + currencyCode;
        inverted = true;

        url = "https://www.cbe.org.eg/en/economic-research/statistics/exchange-rates";
        siteUrl = "https://www.cbe.org.eg";
        dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

        // Lookup is exact and case-sensitive, hence the two spellings that both map to CNY. The
        // yen label carries its unit, and fetchRates gives JPY a nominal of 100 to match.
        HashMap<String, String> nameToCode = codeAliases = new HashMap<>();
        nameToCode.put("US Dollar", "USD");
        nameToCode.put("Euro", "EUR");
        nameToCode.put("Pound Sterling", "GBP");
        nameToCode.put("Canadian Dollar", "CAD");
        nameToCode.put("Danish Krone", "DKK");
        nameToCode.put("Norwegian Krone", "NOK");
        nameToCode.put("Swedish Krona", "SEK");
        nameToCode.put("Swiss Franc", "CHF");
        nameToCode.put("Japanese Yen 100", "JPY");
        nameToCode.put("Saudi Riyal", "SAR");
        nameToCode.put("Kuwaiti Dinar", "KWD");
        nameToCode.put("UAE Dirham", "AED");
        nameToCode.put("Chinese yuan", "CNY");
        nameToCode.put("Chinese Yuan", "CNY");
        nameToCode.put("Australian Dollar", "AUD");
        nameToCode.put("Bahraini Dinar", "BHD");
        nameToCode.put("Omani Riyal", "OMR");
        nameToCode.put("Qatari Riyal", "QAR");
        nameToCode.put("Jordanian Dinar", "JOD");

        supportedCodes = "USD/EUR/GBP/CAD/DKK/NOK/SEK/CHF/JPY/SAR/KWD/AED/CNY/AUD/BHD/OMR/QAR/JOD";

        if (CurrencyHelper.adConfig != null) {
            loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", CurrencyHelper.adConfig);
            loader.addValueEventListener(new ValueHolder(15, this));
        }
    }

    @Override
    public Map fetchRates() {
        Map results = new HashMap<>();

        String html = HttpFetcher.instance.fetchText(url, null);
        // Null is returned when the download fails or when the table start marker is missing.
        if (html == null) return null;

        String segment = CurrencyRates.extractBetween(html, ">Currency<", "</tbody>");
        if (segment == null) return null;

        // The date is searched in the whole page, not only the table segment. It becomes the empty
        // string when it is not found.
        String datePart = CurrencyRates.extractBetween(html, "Average Market Rate in EGP", "<");
        datePart = cleanHtml(datePart);
        rateDate = datePart != null ? parseDate(datePart) : "";

        String[] rows = segment.split("<tr");
        for (String row : rows) {
            row = row.replace("  ", "").replace("\u200b", ""); // remove double spaces and zero-width spaces
            // Each row is parsed with the arguments 1, -1, 2 and 3; a row for which parseRow
            // returns null adds nothing.
            RateElement e = parseRow(row, 1, -1, 2, 3);
            if (e != null) {
                if ("JPY".equals(e.currency)) {
                    e.nominal = "100";
                }
                // The foreign code comes first and EGP second, e.g. USD/EGP, in line with
                // defaultPair.
                ContentLoader.putRate(new StringBuilder().append(e.currency).append("/"), currencyCode, results, e);
            }
        }

        return results;
    }

}
