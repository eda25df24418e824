/*
 * Scrapes the Paraguayan central bank quotation page: the section between the date form and the
 * footer is cut out, the date is read from the value of the fecha input, and the first table
 * inside that section is parsed row by row into rates stored against PYG.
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class ParaguayRateSource extends BaseRateSource {
    static {
        new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
    }

    public ParaguayRateSource() {
        this.sourceKey = "pyg";
        this.fullNameRes = R.string.source_pyg_full;
        this.flagRes = R.drawable.flag_pyg;
        this.continentRes = R.string.continent_america;
        this.currencyCode = "PYG";
        this.bankName = "Banco Central del Paraguay";
        this.defaultPair = "USD/" + this.currencyCode;
        this.url = "https://www.bcp.gov.py/webapps/web/cotizacion/monedas";
        this.siteUrl = "https://www.bcp.gov.py/";
        this.dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        this.codeAliases = new HashMap<String, String>();
        this.codeAliases.put("SDR", "XDR");
        this.supportedCodes = "USD/JPY/GBP/CHF/SEK/DKK/NOK/BRL/ARS/CAD/ZAR/XDR/XAU/CLP/EUR/UYU/AUD/CNY/COP/MXN/PEN/SGD/BOB/NZD/TWD/AED";
        Calendar.getInstance();
        if (CurrencyHelper.adConfig != null) {
            this.loader = ContentLoader.createLoader(new StringBuilder(), this.sourceKey, "-content", CurrencyHelper.adConfig);
            this.loader.addValueEventListener(new ValueHolder(0xF, this));
        }
    }

    @Override
    public final Map fetchRates() {
        Map<String, RateElement> parseTable = new HashMap<String, RateElement>();
        String fetchText = HttpFetcher.instance.fetchText(this.url, null);
        if (fetchText == null) {
            return null;
        } else {
            // A page without this section gives an empty map, while a failed download gives null.
            String extractBetween = CurrencyRates.extractBetween(fetchText, "id=\"form-fecha\"", "<footer");
            if (extractBetween == null) {
                return parseTable;
            } else {
                String extractBetween1 = cleanHtml(CurrencyRates.extractBetween(extractBetween, " id=\"fecha\" value=\"", "\""));
                // A missing date value leaves rateDate empty instead of aborting the parse.
                this.rateDate = extractBetween1 == null ? "" : parseDate(extractBetween1);
                // Index 1 is the text after the first table tag in the section; with no table the
                // loop sees only an empty fragment and the map stays empty.
                String[] split = extractBetween.split("<table");
                String str;
                if (split.length > 1) {
                    str = split[1];
                } else {
                    str = "";
                }

                for (String data : str.split("<tr")) {
                    // HTML comment markers are removed first, so content wrapped in them is read
                    // by parseRow like any other cell.
                    RateElement parseRow = this.parseRow(data.replace("<!--", "").replace("-->", ""), 2, -1, 4, -1);
                    if (parseRow != null) {
                        // Accepted rows are stored through putRate under their currency code
                        // followed by a slash; rows that give null are skipped.
                        ContentLoader.putRate(new StringBuilder().append(parseRow.currency).append("/"), this.currencyCode, parseTable, parseRow);
                    }
                }

                return parseTable;
            }
        }
    }
}
