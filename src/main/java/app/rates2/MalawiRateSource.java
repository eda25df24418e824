/*
 * Scrapes Malawian kwacha rates from a single page. The constructor sets the inherited fields, a
 * dd-MMM-yyyy date pattern and the codes offered, and registers a content listener only when
 * CurrencyHelper.adConfig exists. fetchRates reads the date from the element marked
 * exhangeRateDate and cuts out the table that follows the Currency header. Each row that parseRow
 * accepts goes to ContentLoader.putRate.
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
 * Reserve Bank of Malawi exchange rates.
 */
public final class MalawiRateSource extends BaseRateSource {

    public MalawiRateSource() {
        sourceKey    = "mwk";
        fullNameRes  = R.string.source_mwk_full;
        flagRes      = R.drawable.flag_mwk;
        continentRes = R.string.continent_africa;
        currencyCode = "MWK";

        bankName  = "Reserve Bank of Malawi";
        defaultPair = "USD/" + currencyCode;
        url       = "https://www.rbm.mw/Statistics/MajorRates/";
        siteUrl   = "https://www.rbm.mw/";
        dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);

        supportedCodes = "AED/ARS/AUD/BWP/CAD/CHF/CNY/DKK/EUR/GBP/HKD/IDR/INR/JPY/KES/KRW/KWD/MYR/MZN/NOK/NZD/PKR/SAR/SEK/SGD/THB/TZS/USD/XDR/ZAR/ZMW/ETB/PHP/LKR/MGA/TRY";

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

        // The marker must match the page text character for character. A miss leaves rateDate
        // empty.
        String date = CurrencyRates.extractBetween(rawContent, "\"exhangeRateDate\">", "<");
        rateDate = date == null ? "" : parseDate(date);

        // Starting at '>Currency<' skips everything before the header cell, so the table's opening
        // tag is not part of the text. A page without that header returns null.
        String table = CurrencyRates.extractBetween(rawContent, ">Currency<", "</table>");
        if (null == table) return null;

        String[] rows = table.split("<tr");
        for (String row : rows) {
            RateElement r = parseRow(row, 1, -1, 3, -1);
            if (r == null) continue;
            StringBuilder quote = new StringBuilder().append(r.currency).append("/");
            ContentLoader.putRate(quote, currencyCode, countriesToRates, r);
        }
        return countriesToRates;
    }
}
