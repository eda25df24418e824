/*
 * Downloads the Algerian central bank's daily rate page, takes the bulletin date from the table
 * header and turns each body row into a rate stored against DZD. The constructor fills the
 * settings BaseRateSource reads, and fetchRates does one fetch and parse per call.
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

public final class AlgeriaRateSource extends BaseRateSource {

    public AlgeriaRateSource() {
        this.sourceKey = "dzd";
        fullNameRes = R.string.source_dzd_full;
        flagRes = R.drawable.flag_dzd;
        continentRes = R.string.continent_africa;
        currencyCode = "DZD";
        inverted = true;
        bankName = "Banque d'Alg\u00e9rie";
        defaultPair = "USD/" + currencyCode;
        this.url = "https://www.bank-of-algeria.dz/taux-de-change-journalier/";
        this.siteUrl = "https://www.bank-of-algeria.dz/";
        this.dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.FRENCH);
        this.codeAliases = new HashMap<String, String>();
        this.codeAliases.put("EURO", "EUR");
        this.supportedCodes = "USD/EUR/GBP/JPY/CNY/CHF";

        // The loader is created only when CurrencyHelper.adConfig is set, so otherwise loader
        // stays unassigned.
        if (CurrencyHelper.adConfig != null) {
            this.loader = ContentLoader.createLoader(new StringBuilder(), this.sourceKey, "-content", CurrencyHelper.adConfig);
            this.loader.addValueEventListener(new ValueHolder(15, this));
        }
    }

    @Override
    public final Map fetchRates() {
        Map<String, RateElement> rates = new HashMap();
        String html = HttpFetcher.instance.fetchText(this.url, null);
        // A failed download and a page without a tbody both return null rather than an empty map.
        if (html == null) return null;

        // Date is in the table header, formatted dd-MM-yyyy
        String dateString = CurrencyRates.extractBetween(html, "<th></th><th>", "<");
        // A missing header date leaves rateDate empty instead of stopping the parse.
        this.rateDate = dateString == null ? "" : parseDate(dateString);

        String tbody = CurrencyRates.extractBetween(html, "<tbody", "</tbody");
        if (tbody == null) return null;

        for (String row : tbody.split("<tr>")) {
            RateElement rate = parseRow(row, 1, -1, 2, -1);
            // Rows that parseRow returns null for are skipped; the rest are stored through putRate
            // under a key starting with their currency code and a slash.
            if (rate != null) {
                ContentLoader.putRate(new StringBuilder().append(rate.currency).append("/"), this.currencyCode, rates, rate);
            }
        }

        return rates;
    }
}
