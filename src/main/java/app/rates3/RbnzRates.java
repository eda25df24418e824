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
 * Source for the New Zealand dollar. Keys put NZD first, as in "NZD/USD", the reverse of the
 * FROM/LOCAL keys used by the other sources.
 */
public final class RbnzRates extends AbstractRateSource {
    public static final HashMap headers = new HashMap<>();
    static {
        // Sent with every request: a JSON-first Accept type and the X-Requested-With marker that
        // an XMLHttpRequest carries.
        headers.put("Accept", "application/json, text/plain, */*");
        headers.put("X-Requested-With", "XMLHttpRequest");
    }

    {
        code = "nzd"; nameRes = R.string.source_nzd_full; flagRes = R.drawable.flag_nzd;
        continentRes = R.string.continent_oceania; currency = "NZD"; step = 1;
        bankName = "Reserve Bank of New Zealand"; label = currency + "/USD";
        url = "https://www.rbnz.govt.nz/api/cache/chart/data/%7B332C2A4F-C8F8-4B6F-B51F-AB73A49092E6%7D";
        siteUrl = "https://www.rbnz.govt.nz/";
        displayDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        codes = "USD/GBP/AUD/EUR/CAD";
        AppContext context = CurrencyHelper.appContext;
        if (context != null) {
            (contentTask = ContentLoader.load(new StringBuilder(), code, "-content", context)).observe(new ContentCallback(15, this));
        }
        AppContext context1 = CurrencyHelper.appContext;
        if (context1 != null) {
            (contentTask = ContentLoader.load(new StringBuilder(), code, "-content", context1)).observe(new ContentCallback(15, this));
        }
    }

    @Override
    public final Map fetchRates() {
        Map rates = new HashMap<>();
        String str = HttpFetcher.instance.fetchString(url, headers);
        if (str == null) return rates;
        try {
            JSONObject data = new JSONObject(str);
            JSONArray dataValues = data.optJSONArray("Data");
            // A missing or empty "Data" array gives an empty map.
            if (dataValues == null || dataValues.length() == 0) return rates;
            // The last element of "Data" is taken as the current row.
            JSONObject rateObj = dataValues.optJSONObject(dataValues.length() - 1);
            lastUpdated = rateObj.optString("date");
            // Keeps the first ten characters, which is the yyyy-MM-dd part when the feed sends a
            // full timestamp.
            if (lastUpdated.length() > 10)
                lastUpdated = lastUpdated.substring(0, 10);
            // Column0 to Column4 are tied by position to USD, GBP, AUD, EUR and CAD. If the feed
            // reorders its columns, rates will be filed under the wrong currencies.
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
