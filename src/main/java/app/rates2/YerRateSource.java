/*
 * Scrapes one page of rates against YER, reading rates from a table body and the date from a
 * headline. fetchRates returns null when the download fails or the page has no <tbody. Otherwise
 * it returns the collected map, which may be empty. The constructor sets fixed metadata, one alias
 * from "Euro" to EUR and a day/month/year date format, and it registers a content listener when
 * adConfig exists.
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
 * YER rate source: YEMEN - CENTRAL BANK OF YEMEN (ExchangeRateReport page).
 * https://www.centralbank.gov.ye/Home/ExchangeRateReport
 */
public final class YerRateSource extends BaseRateSource {

    public YerRateSource() {
        this.sourceKey = "yer";
        this.fullNameRes = R.string.source_yer_full;
        this.flagRes = R.drawable.flag_yer;
        this.continentRes = R.string.continent_asia;
        this.currencyCode = "YER";
        // "البنك المركزي اليمني"
        this.bankName = "\u0627\u0644\u0628\u0646\u0643 \u0627\u0644\u0645\u0631\u0643\u0632\u064a \u0627\u0644\u064a\u0645\u0646\u064a";
        this.inverted = true;
        this.defaultPair = "USD/" + this.currencyCode;
        this.url = "https://www.centralbank.gov.ye/Home/ExchangeRateReport";
        this.siteUrl = "https://www.centralbank.gov.ye/";
        this.dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        this.codeAliases = new HashMap<>();
        this.codeAliases.put("Euro", "EUR");
        this.supportedCodes = "USD/GBP/EUR/SAR/KWD/AED/EGP/BHD/QAR/JOD/JPY/CHF/SEK/OMR/CNY";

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

        String tbody = CurrencyRates.extractBetween(html, "<tbody", "</tbody>");
        // If the table body is absent, the method returns null before touching rateDate, so the
        // previous date stays in place.
        if (tbody != null) {
            // Split the table body into rows and parse each one
            String[] rows = tbody.split("<tr");
            for (String row : rows) {
                RateElement rateElem = parseRow(row, 2, -1, 3, 4);
                // Only rows that parseRow turns into an element reach the map; the rest are
                // dropped without notice.
                if (rateElem != null) {
                    ContentLoader.putRate(new StringBuilder().append(rateElem.currency).append("/"), this.currencyCode, result, rateElem);
                }
            }

            // Headline date, written in either case
            String header = CurrencyRates.extractBetween(html, "Rates Against YER", "<");
            // The upper-case heading is tried only when the mixed-case one is absent. With neither
            // present, rateDate becomes an empty string.
            if (header == null) header = CurrencyRates.extractBetween(html, "RATES AGAINST YER", "<");
            this.rateDate = header == null ? "" : parseDate(header.trim());

            return result;
        }

        return null;
    }
}
