/*
 * Scrapes Mauritian rupee rates from a page filtered by a date in its query string. fetchRates
 * requests the day built by buildUrl, reads the published date after 'Date : ', and passes each
 * row that parseRow accepts to ContentLoader.putRate. JPY rows get a nominal of 100. The
 * constructor sets the inherited fields, a dd-MM-yyyy date pattern and the codes offered, and
 * registers a content listener only when CurrencyHelper.adConfig exists.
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Bank of Mauritius indicative exchange rates.
 */
public final class MauritiusRateSource extends BaseRateSource {

    public MauritiusRateSource() {
        sourceKey    = "mur";
        fullNameRes  = R.string.source_mur_full;
        flagRes      = R.drawable.flag_mur;
        continentRes = R.string.continent_africa;
        currencyCode = "MUR";
        inverted = true;

        bankName  = "Bank of Mauritius";
        defaultPair = "USD/" + currencyCode;
        url       = "https://www.bom.mu/markets/foreign-exchange/consolidated-indicative-exchange-rates?field_transaction_date_value[value][date]=";
        siteUrl   = "https://www.bom.mu/";
        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

        supportedCodes = "AUD/CAD/EUR/JPY/NZD/SGD/ZAR/CHF/GBP/USD/CNY/INR";

        if (CurrencyHelper.adConfig != null) {
            loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", CurrencyHelper.adConfig);
            loader.addValueEventListener(new ValueHolder(15, this));
        }
    }

    @Override
    public final Map<String, RateElement> fetchRates() {
        Map<String, RateElement> countriesToRates = new HashMap<>();
        // buildUrl gives the URL for three days before now, not for today.
        String name = buildUrl();
        HttpFetcher fetcher = HttpFetcher.instance;
        String rawContent = fetcher.fetchText(name, null);
        // A failed download returns null, and a page with no tbody also returns null below.
        if (rawContent == null) return null;

        String published = CurrencyRates.extractBetween(rawContent, "Date : ", "<");
        // rateDate is taken from the page text, not from the date placed in the URL.
        rateDate = published == null ? "" : parseDate(published.trim());

        String table = CurrencyRates.extractBetween(rawContent, "<tbody>", "</tbody>");
        if (null == table) return null;

        // Rows without a currency are skipped; currencies are not checked against supportedCodes here.
        String[] rows = table.split("<tr");
        for (String row : rows) {
            RateElement r = parseRow(row, 2, -1, 5, 6);
            if (r == null) continue;
            String currency = r.currency;
            if (currency == null) continue;

            // JPY is quoted per 100 units
            if ("JPY".equals(currency)) {
                r.nominal = "100";
            }
            StringBuilder quote = new StringBuilder().append(r.currency).append("/");
            ContentLoader.putRate(quote, currencyCode, countriesToRates, r);
        }
        return countriesToRates;
    }

    /** URL com a data de há três dias. */
    @Override
    public final String buildUrl() {
        Calendar now = Calendar.getInstance();
        // Calendar.add rolls across month and year ends, so on the 2nd of a month the URL names a
        // day near the end of the previous month.
        now.add(Calendar.DAY_OF_MONTH, -3);
        // The day is appended in dd-MM-yyyy form to the field_transaction_date_value query
        // parameter.
        return url + urlDateFormat.format(now.getTime());
    }

    /**
     * Static, so all instances share this formatter. Its pattern matches dateFormat.
     */
    public static final SimpleDateFormat urlDateFormat =
            new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
}
