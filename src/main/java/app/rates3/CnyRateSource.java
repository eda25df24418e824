/*
 * Fetches the day's CNY exchange rates as a JSON array of rows, trying today and then up to five
 * earlier days until one date yields at least one pair. Each row names two currencies, with RMB
 * renamed to CNY, and the map key is "first/second". The calendar field carries the day being
 * tried from one loop pass to the next. The inherited rateDate ends up holding the date that was
 * used. The constructor fills the inherited source settings and, when an ad config exists,
 * attaches a content loader.
 */
package app.rates3;

import com.lanrevo.android.currencytable.R;

import app.content.ContentLoader;
import app.currencytable.CurrencyHelper;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;
import app.core.ValueHolder;
import app.rates2.BaseRateSource;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public final class CnyRateSource extends BaseRateSource {

    /**
     * Reused by every fetchRates call and reset to the current time at the start of each call, so
     * an earlier call's stepping back does not carry over.
     */
    public final Calendar calendar;

    @Override
    public Map<String, RateElement> fetchRates() {
        Map<String, RateElement> rates = new HashMap<>();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // steps back one day at a time until a date with published rates is found
        for (int i=0; i<6 && rates.isEmpty(); i++) {
            // rateDate is also the date part of the URL. After the loop it holds the date of the
            // returned rates. If none are found, it holds the last date tried, five days before
            // the start.
            rateDate = dateFormat.format(calendar.getTime());
            // url ends with "date=", so the formatted yyyy-MM-dd day is appended as its value.
            String url = this.url + rateDate;
            String strResult = HttpFetcher.instance.fetchText(url, null);
            // A null or empty body is not parsed, so rates stays empty, the day is moved back and
            // the next pass tries the day before.
            if (strResult != null && !strResult.isEmpty()) {
                try {
                    JSONArray array = new JSONArray(strResult);
                    for (int j = 0; j < array.length(); j++) {
                        JSONArray json = array.optJSONArray(j);
                        // Rows need four cells: cell 0 is read as an integer (0 if missing), cell
                        // 1 is the first currency, cell 2 is passed as the rate text and cell 3 is
                        // the second currency. Shorter rows are skipped.
                        if (json.length() < 4) {
                            continue;
                        }
                        String currency1 = json.getString(1);
                        if ("RMB".equals(currency1)) {
                            currency1 = "CNY";
                        }
                        String currency2 = json.getString(3);
                        if ("RMB".equals(currency2)) {
                            currency2 = "CNY";
                        }
                        String currency = currency1 + '/' + currency2;
                        RateElement rateElement = new RateElement(currency, "" + json.optInt(0), json.optString(2));
                        // The first row for a pair wins, and later duplicates in the same response
                        // are dropped.
                        if (rates.get(currency) == null) {
                            rates.put(currency, rateElement);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (rates.isEmpty()) {
                calendar.add(Calendar.DAY_OF_MONTH, -1);
            }
        }
        return rates;
    }

    public CnyRateSource() {
        sourceKey = "cny";
        fullNameRes = R.string.source_cny_full;
        flagRes = R.drawable.flag_cny;
        continentRes = R.string.continent_asia;
        currencyCode = "CNY";
        mode = 3;
        bankName = "中国人民银行";
        defaultPair = "USD/" + currencyCode;
        url = "https://www.safe.gov.cn/AppStructured/hlw/ENJsonRmb.do?date=";
        siteUrl = "http://www.pbc.gov.cn/";
        // codeAliases maps RMB to CNY, the same renaming fetchRates does inline.
        HashMap<String, String> cache = codeAliases = new HashMap<>();
        cache.put("RMB", "CNY");
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        supportedCodes = "USD;CNY/EUR;CNY/JPY;CNY/HKD;CNY/GBP;CNY/CNY;MYR/CNY;RUB/AUD;CNY/CAD;CNY/NZD;CNY/SGD;CNY/CHF;CNY/CNY;ZAR/CNY;KRW/CNY;" +
                "AED/CNY;AED/CNY;SAR/CNY;HUF/CNY;PLN/CNY;DKK/CNY;SEK/CNY;NOK/CNY;TRY/CNY;MXN/CNY;THB/CNY;MOP";
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        calendar = Calendar.getInstance();
        if (CurrencyHelper.adConfig != null) {
            loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", CurrencyHelper.adConfig);
            loader.addValueEventListener(new ValueHolder(15, this));
        }
    }
}
