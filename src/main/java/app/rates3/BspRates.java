/*
 * Queries a list endpoint twice, once per group number, and merges both result sets into one map
 * of code/PHP entries with a single rate each. The [PPP] marker in the URL template is replaced
 * with 1 on the first pass and 2 on the second. An empty response or a JSON error on either pass
 * makes the whole result null. The initializer sets the fields and registers a content loader when
 * CurrencyHelper.adConfig is set.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BspRates extends AbstractRateSource {
    /**
     * Sent with both requests so the endpoint answers in JSON.
     */
    public static final HashMap headers = new HashMap<>();
    static {
        headers.put("Accept", "application/json");
    }

    {
        sourceKey = "php"; fullNameRes = R.string.source_php_full; flagRes = R.drawable.flag_php;
        continentRes = R.string.continent_asia; currencyCode = "PHP";
        bankName = "Bangko Sentral ng Pilipinas"; defaultPair = "USD/" + currencyCode;
        url = "https://www.bsp.gov.ph/_api/web/lists/getByTitle('Exchange Rate')/items?$select=*&$filter=Group eq '[PPP]'&$orderby=Ordering asc";
        siteUrl = "https://www.bsp.gov.ph/";
        dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        // VES rows are stored under VED to match supportedCodes.
        HashMap<String, String> aliases = codeAliases = new HashMap<>(); aliases.put("VES", "VED");
        supportedCodes = "USD/JPY/GBP/HKD/CHF/CAD/SGD/AUD/BHD/SAR/BND/IDR/THB/AED/EUR/KRW/CNY/MXN/ARS/PKR/BRL/INR/NZD/MYR/SEK/NOK/ZAR/SYP/VED/DKK/TWD";
        FirebaseDatabase context = CurrencyHelper.adConfig;
        if (context != null) {
            (loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", context)).addValueEventListener(new ValueHolder(15, this));
        }
    }

    @Override
    public final Map fetchRates() {
        Map rates = new HashMap<>();
        String str = null;
        // i takes the values 1 and 2, so the first pass filters on Group eq '1' and the second on
        // Group eq '2'.
        for(int i=1; i<3; i++) {
            str = HttpFetcher.instance.fetchString(url.replace("[PPP]", "" + i), headers);
            if (str == null || str.isEmpty()) {
                // Setting rates to null here also drops the entries already read on the first
                // pass.
                rates = null;
                break;
            }
            try {
                JSONObject data = new JSONObject(str);
                JSONArray dataArr = data.optJSONArray("value");
                if (dataArr != null) {
                    for (int j = 0; j < dataArr.length(); j++) {
                        JSONObject cObj = dataArr.getJSONObject(j);
                        String from = cObj.optString("Symbol");
                        String alias = codeAliases.get(from);
                        if (alias != null) from = alias;
                        String label = from + "/" + currencyCode;
                        String value = cObj.optString("PHPequivalent");
                        // Overwritten on every entry, so the last entry read sets the date.
                        // Replacing T turns an ISO timestamp's date/time separator into a space.
                        rateDate = cObj.optString("PublishedDate").replace("T", " ");
                        RateElement rate = new RateElement(from, "1", value);
                        rates.put(label, rate);
                    }
                }
            } catch(JSONException e) {rates = null; break;}
        }
        return rates;
    }
}
