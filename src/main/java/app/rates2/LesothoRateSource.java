/*
 * Reads Lesotho loti rates from a single home page. The constructor sets the inherited fields, a
 * yyyy-MM-dd date pattern and the codes offered, and registers a content listener only when
 * CurrencyHelper.adConfig exists. fetchRates builds each RateElement itself instead of using
 * parseRow. The code and value come from fixed HTML markers in each row, and every rate gets a
 * nominal of 1.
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
 * Taxas do Banco Central do Lesoto (Banka e Kholo ea Lesotho) — fonte LSL.
 */
public final class LesothoRateSource extends BaseRateSource {

    public LesothoRateSource() {
        sourceKey    = "lsl";
        fullNameRes  = R.string.source_lsl_full;
        flagRes      = R.drawable.flag_lsl;
        continentRes = R.string.continent_africa;
        currencyCode = "LSL";

        bankName  = "Banka e Kholo ea Lesotho";
        defaultPair = "USD/" + currencyCode;
        url       = "https://www.centralbank.org.ls/";
        siteUrl   = "https://www.centralbank.org.ls/";
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        supportedCodes = "USD/GBP/EUR/BWP";

        if (CurrencyHelper.adConfig != null) {
            loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", CurrencyHelper.adConfig);
            loader.addValueEventListener(new ValueHolder(15, this));
        }
    }

    @Override
    public final Map<String, RateElement> fetchRates() {
        Map<String, RateElement> countriesToRates = new HashMap<>();

        HttpFetcher fetcher = HttpFetcher.instance;
        String response = fetcher.fetchText(url, null);
        if (response == null) return null;

        // data actual "YYYY-MM-DD"
        String date = cleanHtml(CurrencyRates.extractBetween(response, ",&quot;date&quot;:&quot;", "&quot;"));
        // The date sits in an HTML-escaped JSON fragment, hence the &quot; markers. There is no
        // fallback, so without it rateDate stays empty.
        rateDate = date == null ? "" : parseDate(date);

        String table = CurrencyRates.extractBetween(response, "<tbody", "</tbody>");
        // Without a tbody the result is null, even when a date was found.
        if (table == null) return null;

        String[] rows = table.split("<tr");
        for (String row : rows) {
            // currencyISO
            String iso = CurrencyRates.extractBetween(row, "stock-name\">", "/");
            // The value is the data-order attribute of the cell that follows the chart canvas. The
            // attribute text is used as given, without trimming or parsing.
            String val = CurrencyRates.extractBetween(row, "</canvas></div></td><td data-order=\"", "\"");
            // Rows lacking either marker are skipped and add nothing to the map.
            if (iso == null || val == null) continue;

            RateElement r = new RateElement(iso, "1", val);
            StringBuilder quote = ContentLoader.builderOf(iso, "/");
            ContentLoader.putRate(quote, currencyCode, countriesToRates, r);
        }
        return countriesToRates;
    }
}
