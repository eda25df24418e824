/*
 * Scrapes the Congolese central bank home page for its exchange block, keeping only rows that
 * mention CDF and building each rate from a code cell and a value cell. Rows are read with
 * extractBetween directly instead of parseRow, and the date comes from the item title caption.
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

public final class CongoRateSource extends BaseRateSource {
    public CongoRateSource() {
        this.sourceKey = "cdf";
        this.fullNameRes = R.string.source_cdf_full;
        this.flagRes = R.drawable.flag_cdf;
        this.continentRes = R.string.continent_africa;
        this.currencyCode = "CDF";
        this.bankName = "Banque centrale du Congo";
        this.defaultPair = "USD/" + this.currencyCode;
        this.url = "https://www.bcc.cd/";
        this.siteUrl = "https://www.bcc.cd/";
        this.dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        this.supportedCodes = "AOA/AUD/BIF/CAD/CHF/EUR/GBP/JPY/RWF/USD/XAF/XDR/ZAR/ZMW/UGX/CNY/TZS";
        if (CurrencyHelper.adConfig != null) {
            this.loader = ContentLoader.createLoader(new StringBuilder(), this.sourceKey, "-content", CurrencyHelper.adConfig);
            this.loader.addValueEventListener(new ValueHolder(0xF, this));
        }
    }

    @Override
    public final Map fetchRates() {
        Map<String, RateElement> parseTable = new HashMap<String, RateElement>();
        HttpFetcher instance = HttpFetcher.instance;
        String str = "";
        String fetchText = instance.fetchText(this.url, null);
        // Both a failed download and a missing exchange block return null.
        if (fetchText == null) {
            return null;
        }

        // The date text runs from the Date caption to the next tag.
        this.rateDate = parseDate(CurrencyRates.extractBetween(fetchText, "<small class=\"item_title\">Date: ", "<"));
        String extractBetween = CurrencyRates.extractBetween(fetchText, "<div class=\"changes_tableau\">", "<a href=");
        if (extractBetween == null) {
            return null;
        }

        for (String data : extractBetween.split("changes_row row\">")) {
            // Fragments without CDF in them are skipped.
            if (data.contains("CDF")) {
                String extractBetween1 = CurrencyRates.extractBetween(data, " col-xs-2\">", "<");
                // The value runs from the col-xs-8 cell up to the first span tag inside the row.
                String extractBetween2 = CurrencyRates.extractBetween(data, "col-xs-8\">", "<span>");
                // A row missing either cell is dropped without stopping the loop.
                if (!(extractBetween1 == null || extractBetween2 == null)) {
                    // Every space is stripped from the value before cleanHtml, so "2 845,50"
                    // becomes "2845,50"; the amount is fixed at "1".
                    RateElement holder = new RateElement(cleanHtml(extractBetween1), "1", cleanHtml(extractBetween2.replace(" ", str)));
                    // The map key is built from the cleaned code text, the same code the stored
                    // element holds.
                    ContentLoader.putRate(ContentLoader.builderOf(cleanHtml(extractBetween1), "/"), this.currencyCode, parseTable, holder);
                }
            }
        }

        // An empty map is returned when the block holds no usable CDF rows.
        return parseTable;
    }
}
