/*
 * Reads a chart-data series and takes only its last point as the current rates. From that point it
 * stores five NZD-based pairs whose values come from fixed column positions. Keys put NZD first,
 * as in NZD/USD, matching defaultPair, while each RateElement carries the foreign code. The static
 * headers are sent with the request. The initializer sets the fields and registers a content
 * loader when CurrencyHelper.adConfig is set.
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

public final class RbnzRates extends AbstractRateSource {
    /**
     * Shared by all instances and sent with every fetch.
     */
    public static final HashMap headers = new HashMap<>();
    static {
        headers.put("Accept", "application/json, text/plain, */*");
        headers.put("X-Requested-With", "XMLHttpRequest");
    }

    {
        sourceKey = "nzd"; fullNameRes = R.string.source_nzd_full; flagRes = R.drawable.flag_nzd;
        continentRes = R.string.continent_oceania; currencyCode = "NZD"; mode = 1;
        bankName = "Reserve Bank of New Zealand"; defaultPair = currencyCode + "/USD";
        url = "https://www.rbnz.govt.nz/api/cache/chart/data/%7B332C2A4F-C8F8-4B6F-B51F-AB73A49092E6%7D";
        siteUrl = "https://www.rbnz.govt.nz/";
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        supportedCodes = "USD/GBP/AUD/EUR/CAD";
        FirebaseDatabase context = CurrencyHelper.adConfig;
        if (context != null) {
            (loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", context)).addValueEventListener(new ValueHolder(15, this));
        }
    }

    @Override
    public final Map fetchRates() {
        Map rates = new HashMap<>();
        String str = HttpFetcher.instance.fetchString(url, headers);
        if (str == null) return null;
        try {
            JSONObject data = new JSONObject(str);
            JSONArray dataValues = data.optJSONArray("Data");
            // A missing or empty series gives an empty map rather than null; null is kept for a
            // failed download.
            if (dataValues == null || dataValues.length() == 0) return rates;
            // Only the last element of Data is used; with three points, index 2 is read.
            JSONObject rateObj = dataValues.optJSONObject(dataValues.length() - 1);
            // Trimmed to ten characters, so a value of the form yyyy-MM-ddThh:mm:ss keeps only
            // yyyy-MM-dd.
            rateDate = rateObj.optString("date");
            if (rateDate.length() > 10)
                rateDate = rateDate.substring(0, 10);
            // Column0 to Column4 map by position to USD, GBP, AUD, EUR and CAD. Reordering the
            // columns upstream would swap the currencies here.
            rates.put("NZD/USD", new RateElement("USD", "1", rateObj.optString("Column0")));
            rates.put("NZD/GBP", new RateElement("GBP", "1", rateObj.optString("Column1")));
            rates.put("NZD/AUD", new RateElement("AUD", "1", rateObj.optString("Column2")));
            rates.put("NZD/EUR", new RateElement("EUR", "1", rateObj.optString("Column3")));
            rates.put("NZD/CAD", new RateElement("CAD", "1", rateObj.optString("Column4")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rates;
    }
}
