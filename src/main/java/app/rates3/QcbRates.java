/*
 * Fetches the newest rows of a rate list and stores each as a single-rate RateElement under
 * CURR_CODE/QAR. The request sends the static Accept header so the endpoint answers in JSON. A
 * body that does not start with { returns null. The initializer sets the fields and registers a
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

import org.json.JSONArray;
import org.json.JSONObject;

public final class QcbRates extends AbstractRateSource {
    public static final HashMap headers = new HashMap<>();
    static {
        headers.put("Accept", "application/json");
    }

    {
        sourceKey = "qar"; fullNameRes = R.string.source_qar_full; flagRes = R.drawable.flag_qar;
        continentRes = R.string.continent_asia; currencyCode = "QAR";
        bankName = "مصرف قطر المركزي"; inverted = false; defaultPair = "USD/" + currencyCode;
        // $top=7 with ID desc asks for the seven rows with the highest IDs, newest first.
        url = "https://www.qcb.gov.qa/_api/web/lists/getbytitle('ExchangeRates')/items?$top=7&$orderby=ID%20desc";
        siteUrl = "https://www.qcb.gov.qa/";
        dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        supportedCodes = "USD/EUR/GBP/CHF/HKD/CNH/JPY";
        FirebaseDatabase context = CurrencyHelper.adConfig;
        if (context != null) {
            (loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", context)).addValueEventListener(new ValueHolder(15, this));
        }
    }

    @Override
    public final Map fetchRates() {
        String str = HttpFetcher.instance.fetchString(url, headers);
        if (str == null || !str.startsWith("{"))
            return null;
        Map rates = new HashMap<>();
        try {
            JSONObject datObj = new JSONObject(str);
            JSONArray dataval = datObj.optJSONArray("value");
            if (dataval != null) {
                for(int i=0; i<dataval.length(); i++) {
                    JSONObject rateData = dataval.getJSONObject(i);
                    // Read on every row, so the last row in the array, the one with the lowest ID,
                    // sets the date.
                    rateDate = rateData.optString("RATE_DATETIME");
                    // Cuts a longer timestamp to its first ten characters, the length of a
                    // dd/MM/yyyy date; shorter values are kept whole.
                    if (rateDate.length() > 10)
                        rateDate = rateDate.substring(0, 10);
                    RateElement rate = new RateElement(rateData.optString("CURR_CODE"), "1", rateData.optString("RATE_AMOUT"));
                    // The key uses the code stored in the RateElement, so a later row with the
                    // same code replaces the earlier one.
                    rates.put(rate.currency + "/" + currencyCode, rate);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rates;
    }
}
