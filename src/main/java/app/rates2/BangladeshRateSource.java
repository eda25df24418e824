/*
 * Scrapes the Bangladeshi taka rate page in a single request. The constructor sets the inherited
 * source fields, an 'MMM dd, yyyy' date pattern and the codes offered. It registers a content
 * listener only when CurrencyHelper.adConfig exists. fetchRates reads the date after ' as on',
 * then turns each row that parseRow accepts into a rate passed to ContentLoader.putRate.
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
 * Bangladesh Bank exchange rates.
 */
public final class BangladeshRateSource extends BaseRateSource {

    public BangladeshRateSource() {
        sourceKey    = "bdt";
        fullNameRes  = R.string.source_bdt_full;
        flagRes      = R.drawable.flag_bdt;
        continentRes = R.string.continent_asia;
        currencyCode = "BDT";

        bankName  = "Bangladesh Bank";
        defaultPair = "USD/" + currencyCode;
        inverted = true;
        url       = "https://www.bb.org.bd/en/index.php/econdata/exchangerate";
        siteUrl   = "https://www.bb.org.bd/";
        dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);

        supportedCodes = "USD/EUR/GBP/AUD/JPY/SGD/CAD/SEK/CNH/INR/LKR";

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
        // A failed download returns null rather than an empty map.
        if (rawContent == null) return null;

        String table = CurrencyRates.extractBetween(rawContent, "<tbody", "</tbody>");
        // Without a table body the method returns null. Otherwise rows are split from the full
        // page text, and only rows for which parseRow returns non-null are stored.
        if (null == table) return null;

        String date = CurrencyRates.extractBetween(rawContent, " as on", "<");
        // The date runs from ' as on' to the next tag, and parseDate receives it untrimmed.
        rateDate = date == null ? "" : parseDate(date);

        String[] rows = rawContent.split("<tr");
        for (String row : rows) {
            RateElement r = parseRow(row, 1, -1, 2, 3);
            if (r == null) continue;
            StringBuilder quote = new StringBuilder().append(r.currency).append("/");
            ContentLoader.putRate(quote, currencyCode, countriesToRates, r);
        }
        return countriesToRates;
    }
}
