/*
 * Scrapes Libyan dinar rates from a table whose cells hold their text after a span. fetchRates
 * splits the table body into rows and cells, reduces each cell to the text between '</span>' and
 * the next tag, and strips LYD markers. It then maps the currency name through codeAliases to an
 * ISO code and passes the rate to ContentLoader.putRate. The constructor sets the inherited
 * fields, the aliases and the codes offered, and registers a content listener only when
 * CurrencyHelper.adConfig exists.
 */
package app.rates2;

import com.lanrevo.android.currencytable.R;

import app.content.ContentLoader;
import app.core.ValueHolder;
import app.currencytable.CurrencyHelper;
import app.currencytable.CurrencyRates;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Central Bank of Libya rates.
 */
public final class LibyaRateSource extends BaseRateSource {

    public LibyaRateSource() {
        sourceKey    = "lyd";
        fullNameRes  = R.string.source_lyd_full;
        flagRes      = R.drawable.flag_lyd;
        continentRes = R.string.continent_africa;
        this.url = "https://cbl.gov.ly/en/currency-exchange-rates/";
        siteUrl  = "https://cbl.gov.ly/";
        currencyCode = "LYD";
        bankName   = "مصرف ليبيا المركزي";
        defaultPair = "USD/" + currencyCode;
        inverted = true;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        // Several page spellings share one code: '100 Japanese Yen' and plain 'Japanese Yen' both
        // give JPY. The unit count itself is read from the nominal cell, not from the name.
        HashMap<String, String> nameMap = codeAliases = new HashMap<>();
        nameMap.put("Pound", "GBP");
        nameMap.put("Pound Sterling", "GBP");
        nameMap.put("Euro", "EUR");
        nameMap.put("American dollar", "USD");
        nameMap.put("American Dollar", "USD");
        nameMap.put("Canadian Dollar", "CAD");
        nameMap.put("Australian Dollar", "AUD");
        nameMap.put("Swiss Franc", "CHF");
        nameMap.put("Swedish Krona", "SEK");
        nameMap.put("Norwegian Krone", "NOK");
        nameMap.put("Danish Krone", "DKK");
        nameMap.put("Japanese Yen", "JPY");
        nameMap.put("Japanese 100 Yen", "JPY");
        nameMap.put("100 Japanese Yen", "JPY");
        nameMap.put("Saudi Arabian Riyal", "SAR");
        nameMap.put("United Arab Emirates Dirham", "AED");
        nameMap.put("Tunisian Dinar", "TND");
        nameMap.put("Algerian Dinar", "DZD");
        nameMap.put("10 Algerian Dinar", "DZD");
        nameMap.put("Moroccan Dirham", "MAD");
        nameMap.put("Mauritian Rupee", "MUR");
        nameMap.put("100 Mauritian Rupee", "MUR");
        nameMap.put("African Franc", "XAF");
        nameMap.put("100 African Franc", "XAF");
        nameMap.put("Russian Ruble", "RUB");
        nameMap.put("10 Russian Ruble", "RUB");
        nameMap.put("Turkish Lira", "TRY");
        nameMap.put("Chinese Yuan Renminbi", "CNY");
        nameMap.put("100 Mauritanian Ouguiya", "MRU");
        nameMap.put("Mauritanian Ouguiya", "MRU");
        nameMap.put("الدولار الأمريكي", "USD");

        supportedCodes = "GBP/EUR/USD/CAD/AUD/CHF/SEK/NOK/DKK/JPY/SAR/AED/TND/DZD/MAD/XAF/RUB/TRY/CNY/MRU";

        if (CurrencyHelper.adConfig != null) {
            loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", CurrencyHelper.adConfig);
            loader.addValueEventListener(new ValueHolder(15, this));
        }
    }

    @Override
    public final Map<String, RateElement> fetchRates() {
        Map<String, RateElement> countriesToRates = new HashMap<>();
        HttpFetcher fetcher = HttpFetcher.instance;

        String rawContent = fetcher.fetchText(url, null);
        if (rawContent == null) return null;

        String table = CurrencyRates.extractBetween(rawContent, "<tbody", "</tbody>");
        if (null == table) return null;

        String names;
        // Each '</tr>' piece holds one row's cells. Pieces with too few cells fail the length
        // check below and are ignored.
        String[] rows = table.split("</tr>");
        for (String row : rows) {
            String[] r = row.split("<td");
            // More than six pieces means at least six cells, since piece 0 is the text before the
            // first '<td'. Indices 1 to 6 are read below.
            if (r.length > 6) {
                for (int i = 0; i < r.length; i++) {
                    names = r[i];
                    if (names != null) {
                        // A cell without a span end becomes null and stays null. The later null
                        // tests on the name and nominal cells guard against this.
                        names = CurrencyRates.extractBetween(names, "</span>", "<");
                        r[i] = names;
                        if (r[i] != null) {
                            // Order matters. For '3.5&nbsp;LYD', the first replace finds nothing,
                            // the entity removal gives '3.5LYD', and the last replace leaves
                            // '3.5'.
                            r[i] = r[i].replace("&nbspLYD", "").replace("&nbsp;", "")
                                    .replace("LYD", "");
                        }
                    }
                }

                // 1:date, 2:currency name, 3:nominal
                rateDate = r[1];
                // rateDate was just set from cell 1 as shown, without parseDate. Every qualifying
                // row overwrites it, so the last row's date is kept.
                names = r[2];
                if (names != null) {
                    // Hyphens and outer spaces are dropped before the lookup; names not in codeAliases
                    // skip the row.
                    names = codeAliases.get(names.replace("-", "").trim());
                    if (names != null && r[3] != null) {
                        names = names.replace("-","");
                        // The nominal cell keeps only its text before the first space, so '100
                        // units' gives '100'.
                        int idx = r[3].indexOf(" ");
                        if (idx > 0) {
                            r[3] = r[3].substring(0, idx);
                        }
                        // A nominal not starting with '1' is replaced by '1': '100' stays, while
                        // '5' becomes '1'. Cells 6 and 5 are passed as the two remaining values,
                        // in that order.
                        RateElement rate = new RateElement(names, r[3].startsWith("1") ? r[3] : "1", r[6], r[5]);

                        StringBuilder quote = new StringBuilder().append(rate.currency).append("/");
                        ContentLoader.putRate(quote, currencyCode, countriesToRates, rate);
                    }
                }
            }
        }
        return countriesToRates;
    }
}
