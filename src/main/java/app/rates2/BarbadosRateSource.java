/*
 * Fetches Barbados dollar rates from a JSON endpoint rather than a plain page. A form POST sent
 * with the static headers returns JSON: its 'datehtml' field holds the date and its 'html' field
 * holds a rendered table. fetchRates parses the date, splits the table body on row ends and stores
 * each parsed row under a 'CODE/BBD' key. The constructor sets the inherited source fields and
 * English name aliases, and registers a content listener only when CurrencyHelper.adConfig exists.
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
import org.json.JSONObject;

/**
 * Central Bank of Barbados.
 */
public final class BarbadosRateSource extends BaseRateSource {

    /**
     * These headers are sent with every POST. The map is shared by all instances and filled once
     * when the class loads.
     */
    public static final HashMap<String, String> headers = new HashMap<>();
    static {
        headers.put("Content-Type"    , "application/x-www-form-urlencoded; charset=UTF-8");
        headers.put("X-Requested-With", "XMLHttpRequest");
        headers.put("X-CSRF-TOKEN"    , "YOUR_CSRF_TOKEN");
    }

    public BarbadosRateSource() {
        sourceKey    = "bbd";
        fullNameRes  = R.string.source_bbd_full;
        flagRes      = R.drawable.flag_bbd;
        continentRes = R.string.continent_america;
        currencyCode = "BBD";
        inverted = true;

        bankName  = "Central Bank of Barbados";
        defaultPair = "USD/" + currencyCode;
        url       = "https://www.centralbank.org.bb/get_exchange_rates";
        siteUrl   = "https://www.centralbank.org.bb/";
        dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);

        HashMap<String, String> nameMap = codeAliases = new HashMap<>();
        nameMap.put("Belizean Dollar", "BZD");
        nameMap.put("Canadian Dollar", "CAD");
        nameMap.put("East Caribbean Dollar", "XCD");
        nameMap.put("Euro", "EUR");
        nameMap.put("Pound Sterling", "GBP");
        nameMap.put("United States Dollar", "USD");
        nameMap.put("Bolivar", "VED");

        supportedCodes = "BZD/CAD/XCD/EUR/GBP/USD";

        if (CurrencyHelper.adConfig != null) {
            loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", CurrencyHelper.adConfig);
            loader.addValueEventListener(new ValueHolder(15, this));
        }
    }

    @Override
    public final Map<String, RateElement> fetchRates() {
        Map<String, RateElement> countriesToRates = new HashMap<>();
        HttpFetcher fetcher = HttpFetcher.instance;
        // The body is form-encoded, matching the Content-Type header. A failed request gives null,
        // which is returned as is.
        String rawContent = fetcher.postForm(url, "dateDropDown=Y&IsHome=N", headers);
        if (rawContent == null) return null;
        try {
            JSONObject json = new JSONObject(rawContent);
            // optString returns an empty string for a missing key, so a response without
            // 'datehtml' still reaches parseDate.
            rateDate = parseDate(cleanHtml(json.optString("datehtml")));

            String table = CurrencyRates.extractBetween(json.optString("html"), "<tbody>", "</tbody>");
            if (null == table) return null;

            // Splitting on '</tr>' drops each row's closing tag and keeps its opening tag.
            String[] rows = table.split("</tr>");
            for (String row : rows) {
                RateElement r = parseRow(row, 1, -1, 2, 3);
                if (r != null) {
                    // The key is built directly rather than through ContentLoader.putRate. A USD
                    // row is stored as 'USD/BBD', and a later row with the same code replaces it.
                    countriesToRates.put(r.currency + "/" + currencyCode, r);
                }
            }
            return countriesToRates;

        } catch (Exception e) {
            // Any parse error, such as a non-JSON response, returns whatever rows were stored
            // before it, possibly none.
            e.printStackTrace();
            return countriesToRates;
        }
    }
}
