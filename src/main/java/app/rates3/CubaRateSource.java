/*
 * Loads CUP rates one requested code at a time from a history endpoint whose URL takes the
 * currency and a single day as both start and end. loadRates walks the codes and calls loadRate
 * for each code not yet in the map, and loadRate tries today and up to two earlier days. Both
 * methods write into the inherited rateMap, and the shared calendar is reset for each code.
 * rateDate ends up as the date the bank returned for the last code found.
 */
package app.rates3;

import com.lanrevo.android.currencytable.R;

import app.content.ContentLoader;
import app.currencytable.CurrencyHelper;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;
import app.core.ValueHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CubaRateSource extends AbstractRateSource {

    @Override
    public Map<String, RateElement> loadRates(String[] codes) {
        // A fresh map is built on each call. An exception from any code stops the loop, but the
        // rates found so far are still returned.
        rateMap = new HashMap<>();
        try {
            for (String code : codes) {
                // Duplicate codes in the array are fetched only once.
                if (rateMap.get(code) == null) {
                    loadRate(code, rateMap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rateMap;
    }

    public final Calendar calendar;

    public void loadRate(String code, Map<String, RateElement> mapCurrencyRates) {
        // The currency sent to the endpoint is the first three characters of the code, except that
        // any code containing JPY sends JPY. For example, "EUR/CUP" sends "EUR" and "CUP/JPY"
        // sends "JPY".
        String shortCode = code.contains("JPY") ? "JPY" : code.substring(0, 3);
        String url = this.url.replace("[from]", shortCode);
        calendar.setTimeInMillis(System.currentTimeMillis());
        RateElement rateElement = null;
        // At most three requests are made per code, and the loop ends early once a row is found. A
        // response that is null or does not start with "[" leaves the calendar unchanged, so the
        // same day is requested again.
        for (int i=0; rateElement == null && i<3; i++) {
            String urlWithData = url.replace("[date]", dateFormat.format(calendar.getTime()));
            String json = HttpFetcher.instance.fetchText(urlWithData, null);
            if (json != null && json.startsWith("[")) {
                try {
                    JSONArray array = new JSONArray(json);
                    if(array.length() > 0) {
                        JSONObject obj = array.getJSONObject(0);
                        // Only the first row is used. The bank's public and special rates are
                        // passed as the two rate values, and the key stays the full requested
                        // code.
                        rateElement = new RateElement(code, "1", obj.optString("tasaPublica"), obj.optString("tasaEspecial"));
                        // rateDate takes the date the bank returns, not the date requested.
                        rateDate = obj.optString("fecha");
                        mapCurrencyRates.put(code, rateElement);
                    } else {
                        // calendar is set to today for each code, so earlier days tried
                        // here don't shift the start date of later codes.
                        calendar.add(Calendar.DAY_OF_MONTH, -1);
                    }
                } catch (JSONException e) {
                    // A body that starts with "[" but fails to parse also moves one day back.
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                }
            }
        }
    }

    public CubaRateSource() {
        super();
        sourceKey = "cup";
        fullNameRes = R.string.source_cup_full;
        flagRes = R.drawable.flag_cup;
        continentRes = R.string.continent_america;
        currencyCode = "CUP";
        bankName = "Banco Central de Cuba";
        defaultPair = "USD/" + currencyCode;
        url = "https://api.bc.gob.cu/v1/tasas-de-cambio/historico?fechaInicio=[date]&fechaFin=[date]&codigoMoneda=[from]";
        siteUrl = "https://www.bc.gob.cu/";
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        mode = 3;
        supportedCodes = "AUD;CUP/GBP;CUP/CAD;CUP/CHF;CUP/CUP;JPY/MXN;CUP/DKK;CUP/NOK;CUP/SEK;CUP/EUR;CUP/USD;CUP";
        if (CurrencyHelper.adConfig != null) {
            loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", CurrencyHelper.adConfig);
            loader.addValueEventListener(new ValueHolder(15, this));
        }
        calendar = Calendar.getInstance();
    }
}
