/*
 * Fetches the Omani central bank's currency page, reads its date label and currencies grid, and
 * stores each parsed row against OMR. Cell values can carry a "string;#" prefix, which is removed
 * from both rate and rateSell before the element is stored. Null is returned only when the
 * download fails or the grid is missing.
 */
package app.rates2;

import com.lanrevo.android.currencytable.R;

import app.content.ContentLoader;
import app.core.ValueHolder;
import app.currencytable.CurrencyHelper;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;
import app.currencytable.CurrencyRates;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class OmanRateSource extends BaseRateSource {
    public OmanRateSource() {
        this.sourceKey = "omr";
        this.fullNameRes = R.string.source_omr_full;
        this.flagRes = R.drawable.flag_omr;
        this.continentRes = R.string.continent_asia;
        this.currencyCode = "OMR";
        this.bankName = "\u0627\u0644\u0628\u0646\u0643 \u0627\u0644\u0645\u0631\u0643\u0632\u064a \u0627\u0644\u0639\u0645\u0627\u0646\u064a";
        this.inverted = true;
        this.defaultPair = "USD/" + this.currencyCode;
        this.url = "https://cbo.gov.om/Pages/DFESearch.aspx";
        this.siteUrl = "https://cbo.gov.om/";
        this.dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        this.supportedCodes = "AED/AUD/BHD/BRL/CAD/CHF/CNY/CZK/DKK/EGP/ETB/EUR/GBP/HKD/INR/JOD/JPY/KES/KRW/KWD/LBP/LKR/MAD/MYR/NOK/NZD/PHP/PKR/QAR/RUB/SAR/SEK/SGD/THB/TND/TRY/TWD/TZS/USD/XAG/XAU/XDR/XPT/YER/ZAR/BDT/SYP";
        if (CurrencyHelper.adConfig != null) {
            this.loader = ContentLoader.createLoader(new StringBuilder(), this.sourceKey, "-content", CurrencyHelper.adConfig);
            this.loader.addValueEventListener(new ValueHolder(0xF, this));
        }
    }

    @Override
    public final Map fetchRates() {
        Map<String, RateElement> parseTable = new HashMap<String, RateElement>();
        String fetchText = HttpFetcher.instance.fetchText(this.url, null);
        if (fetchText != null) {
            String str = " class=\"lblDate\">";
            String extractBetween = CurrencyRates.extractBetween(fetchText, str, "<");
            // Spaces are removed before parsing, so "dd / MM / yyyy" becomes dd/MM/yyyy; a missing
            // label leaves rateDate empty.
            this.rateDate = extractBetween == null ? "" : parseDate(extractBetween.replace(" ", ""));
            // The grid is taken from the first _gvCurrencies occurrence up to the next closing
            // table tag.
            String extractTable = CurrencyRates.extractBetween(fetchText, "_gvCurrencies", "</table>");
            if (extractTable != null) {
                for (String data : extractTable.split("<tr>")) {
                    RateElement parsed = parseRow(data, 1, -1, 4, 5);
                    // Rows that parseRow returns null for are skipped.
                    if (parsed != null) {
                        String newRate = parsed.rate;
                        if (newRate != null) {
                            // A cell read as "string;#0.385" is stored as "0.385"; values without
                            // the prefix pass unchanged, and each null field is left alone.
                            parsed.rate = newRate.replace("string;#", "");
                        }

                        newRate = parsed.rateSell;
                        if (newRate != null) {
                            parsed.rateSell = newRate.replace("string;#", "");
                        }

                        ContentLoader.putRate(new StringBuilder().append(parsed.currency).append("/"), this.currencyCode, parseTable, parsed);
                    }
                }

                // If every row is rejected the map is simply empty, which is still returned
                // instead of null.
                return parseTable;
            }
        }

        return null;
    }
}
