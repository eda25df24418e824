/*
 * Reads one JSON object from the API and turns four named fields into fixed USD, EUR, AOA and GBP
 * pairs against NAD. Each pair holds a single rate rather than buy and sell. The request carries
 * the static apiHeaders map. The initializer sets the fields fetchRates uses and registers a
 * content loader when CurrencyHelper.adConfig is set.
 */
package app.rates3;

import app.currencytable.CurrencyHelper;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;

import com.google.firebase.database.FirebaseDatabase;

import app.core.ValueHolder;

import com.lanrevo.android.currencytable.R;

import app.content.ContentLoader;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public final class BonRates extends AbstractRateSource {
    /**
     * Shared by all instances, filled once in the static block, and passed as request headers on
     * every fetch.
     */
    public static final HashMap apiHeaders = new HashMap<>();
    static {
        apiHeaders.put("API-KEY", "YOUR_API_KEY");
    }

    {
        sourceKey = "nad"; fullNameRes = R.string.source_nad_full; flagRes = R.drawable.flag_nad;
        continentRes = R.string.continent_africa; currencyCode = "NAD";
        bankName = "Bank of Namibia"; defaultPair = "USD/" + currencyCode;
        url = "https://services.bon.com.na/ratestable/api/rates";
        siteUrl = "https://www.bon.com.na/";
        dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        supportedCodes = "USD/GBP/EUR/AOA";
        FirebaseDatabase context = CurrencyHelper.adConfig;
        if (context != null) {
            (loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", context)).addValueEventListener(new ValueHolder(15, this));
        }
    }

    @Override
    public final Map fetchRates() {
        Map rates = new HashMap<>();
        String str = HttpFetcher.instance.fetchString(url, apiHeaders);
        if (str == null) return null;
        try {
            JSONObject data = new JSONObject(str);
            // The dollar rate's date is used as the date for all four pairs.
            rateDate = parseDate(data.optString("rateDollarDate"));
            // Keys and field names are written out by hand. Adding a currency means adding its
            // field lookup here and its code to supportedCodes.
            rates.put("USD/NAD", new RateElement("USD", "1", data.optString("rateDollar")));
            rates.put("EUR/NAD", new RateElement("EUR", "1", data.optString("rateEuro")));
            rates.put("AOA/NAD", new RateElement("AOA", "1", data.optString("rateAng")));
            rates.put("GBP/NAD", new RateElement("GBP", "1", data.optString("ratePound")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null only after a failed download. A missing field still produces an entry, built from
        // the empty string that optString returns.
        return rates;
    }
}
