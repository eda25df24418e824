/*
 * Downloads a JSON array of daily rates and builds one buy/sell RateElement per entry, keyed as
 * code/RWF. Each entry's post_date is parsed with the yyyy/MM/dd format to set the table date. The
 * initializer sets the URL, date format and alias map before any fetch. It registers a content
 * loader only when CurrencyHelper.adConfig is non-null.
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

public final class BnrRates extends AbstractRateSource {
    {
        sourceKey = "rwf"; fullNameRes = R.string.source_rwf_full; flagRes = R.drawable.flag_rwf;
        continentRes = R.string.continent_africa; currencyCode = "RWF"; inverted = true;
        bankName = "Banque Nationale du Rwanda"; defaultPair = "USD/" + currencyCode;
        url = "https://bnr.rw/currency_day";
        siteUrl = "https://www.bnr.rw/";
        dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        // Stores ZIG rows under ZWG and MRO rows under MRU, so the keys match the codes in
        // supportedCodes.
        HashMap<String, String> aliases = codeAliases = new HashMap<>(); aliases.put("ZIG", "ZWG");  aliases.put("MRO", "MRU");
        supportedCodes = "AED/AOA/AUD/BIF/CAD/CHF/CNY/DKK/EGP/ETB/EUR/GBP/GHS/GNF/HKD/ILS/INR/JPY/KES/KMF/KRW/KWD/LSL/LYD/MAD/MUR/MWK/MZN/NGN/NOK/QAR/RUB/SAR/SDG/SEK/SGD/SSP/SZL/TRY/TZS/UGX/USD/XAF/XDR/XOF/ZAR/ZMW/PLN/CNH/BRL/JOD/MRU/PKR/CZK/HUF/IDR/ZWG";
        FirebaseDatabase context = CurrencyHelper.adConfig;
        if (context != null) {
            (loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", context)).addValueEventListener(new ValueHolder(15, this));
        }
    }

    @Override
    public final Map fetchRates() {
        String str = HttpFetcher.instance.fetchText(url, null);
        Map rates = new HashMap<>();
        // A failed download returns null; past this point the method always returns a map.
        if (str == null) return null;
        try {
            JSONArray dataArray = new JSONArray(str);
            for (int i=0; i<dataArray.length(); i++) {
                JSONObject cObj = dataArray.getJSONObject(i);
                // Parsed on every entry, so the table ends up with the date of the last entry in
                // the array.
                rateDate = parseDate(cObj.optString("post_date"));
                String from = cObj.optString("currency_name");
                // Codes that are not in the alias map pass through unchanged.
                if (codeAliases.containsKey(from))
                    from = codeAliases.get(from);
                RateElement rate = new RateElement(from, "1", cObj.optString("buying_rate"), cObj.optString("selling_rate"));
                rates.put(from + "/" + currencyCode, rate);
            }
        } catch (Exception e) {
            // Entries parsed before the failure stay in the map that is returned.
            e.printStackTrace();
        }
        return rates;
    }
}
