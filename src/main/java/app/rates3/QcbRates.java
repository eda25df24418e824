package app.rates3;

import app.currencytable.CurrencyHelper;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;

import appcontext.AppContext;

import callback.ContentCallback;

import com.lanrevo.android.currencytable.R;

import content.ContentLoader;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Source for the Qatari riyal. inverted is set explicitly to false.
 */
public final class QcbRates extends AbstractRateSource {
    public static final HashMap headers = new HashMap<>();
    static {
        headers.put("Accept", "application/json");
    }

    {
        code = "qar"; nameRes = R.string.source_qar_full; flagRes = R.drawable.flag_qar;
        continentRes = R.string.continent_asia; currency = "QAR";
        bankName = "مصرف قطر المركزي"; inverted = false; label = "USD/" + currency;
        // $top=7 with ID descending fetches the seven newest rows, one for each of the seven codes
        // listed.
        url = "https://www.qcb.gov.qa/_api/web/lists/getbytitle('ExchangeRates')/items?$top=7&$orderby=ID%20desc";
        siteUrl = "https://www.qcb.gov.qa/";
        displayDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        codes = "USD/EUR/GBP/CHF/HKD/CNH/JPY";
        AppContext context = CurrencyHelper.appContext;
        if (context != null) {
            (contentTask = ContentLoader.load(new StringBuilder(), code, "-content", context)).observe(new ContentCallback(15, this));
        }
    }

    @Override
    public final Map fetchRates() {
        String str = HttpFetcher.instance.fetchString(url, headers);
        // A body that is not a JSON object gets null, not an empty map.
        if (str == null || !str.startsWith("{"))
            return null;
        Map rates = new HashMap<>();
        try {
            JSONObject datObj = new JSONObject(str);
            JSONArray dataval = datObj.optJSONArray("value");
            if (dataval != null) {
                for(int i=0; i<dataval.length(); i++) {
                    JSONObject rateData = dataval.getJSONObject(i);
                    // Each row overwrites the update stamp. The stamp is then cut to its first ten
                    // characters.
                    lastUpdated = rateData.optString("RATE_DATETIME");
                    if (lastUpdated.length() > 10)
                        lastUpdated = lastUpdated.substring(0, 10);
                    // The currency code, rate and field names are read exactly as the feed sends
                    // them. A missing field gives "".
                    RateElement rate = new RateElement(rateData.optString("CURR_CODE"), "1", rateData.optString("RATE_AMOUT"));
                    // The key comes from the row's own code, so two rows with the same code keep
                    // only the later one.
                    rates.put(rate.currency + "/" + currency, rate);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rates;
    }
}
