package app.rates2;

import app.currencytable.CurrencyHelper;
import app.currencytable.CurrencyRates;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;
import app.core.ValueHolder;

import com.lanrevo.android.currencytable.R;

import support.ContentLoader;

import config.AppContext;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * XOF rate source: BCEAO (Banque Centrale des Etats de l'Afrique de l'Ouest).
 * https://www.bceao.int/
 */
public final class XofRateSource extends BaseRateSource {

    /**
     * Registers the BCEAO source, labelled EUR/XOF with inverted set. The content loader is
     * created only when CurrencyHelper.adConfig is non-null; otherwise loader stays unset.
     */
    public XofRateSource() {
        this.id = "xof";
        this.fullNameRes = R.string.source_xof_full;
        this.flagRes = R.drawable.flag_xof;
        this.continentRes = R.string.continent_africa;
        this.currency = "XOF";
        this.inverted = true;
        this.bankName = "Banque Centrale des Etats de l'Afrique de l'Ouest (BCEAO)";
        this.label = "EUR/" + this.currency;
        this.sourceUrl = "https://www.bceao.int/fr";
        this.siteUrl = "https://www.bceao.int/";
        this.nameToCode = new HashMap<>();
        this.nameToCode.put("Euro", "EUR");
        this.nameToCode.put("Dollar us", "USD");
        this.nameToCode.put("Yen japonais", "JPY");
        this.nameToCode.put("Livre sterling", "GBP");
        this.nameToCode.put("Franc suisse", "CHF");
        this.nameToCode.put("Dollar canadien", "CAD");
        this.nameToCode.put("Yuan chinois", "CNY");
        this.nameToCode.put("Dirham Emirats Arabes Unis", "AED");
        // Page dates use French day and month names, so Locale.FRENCH is required for parsing.
        this.rateDateFormat = new SimpleDateFormat("EEE d MMM yyyy", Locale.FRENCH);
        this.codes = "EUR/USD/JPY/GBP/CHF/CAD/CNY/AED";

        AppContext config = CurrencyHelper.adConfig;
        if (config != null) {
            this.loader = ContentLoader.createLoader(new StringBuilder(), this.id, "-content", config);
            this.loader.addListener(new ValueHolder(15, this));
        }
    }

    @Override
    public final Map fetchRates() {
        Map<String, RateElement> result = new HashMap<>();

        String html = HttpFetcher.instance.fetchText(this.sourceUrl, null);
        if (html == null) return null;

        // A missing date header leaves rateDate empty but does not abort the fetch.
        String header = CurrencyRates.extractBetween(html, "Cours des devises du ", "<");
        this.rateDate = header == null ? "" : toIsoDate(header.trim());

        // Extract the rate table and split it into rows
        String table = CurrencyRates.extractBetween(html, "<th>Achat</th>", "</table>");
        if (table != null) {
            // Splitting on "<tr" also yields the text before the first row; pieces where parseRow
            // returns null are skipped.
            String[] rows = table.split("<tr");
            for (String row : rows) {
                RateElement rateElem = parseRow(row, 1, -1, 3, 2);
                if (rateElem != null) {
                    ContentLoader.putRate(new StringBuilder().append(rateElem.currency).append("/"), this.currency, result, rateElem);
                }
            }
            // An empty map means the table marker was found but no row parsed; null means the page
            // or table was missing.
            return result;
        }

        return null;
    }
}
