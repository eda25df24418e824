/*
 * Downloads a JSON array and keeps only entries whose currency name appears in the alias map,
 * storing each as a buy/sell RateElement under code/NGN. The alias map translates full English
 * names such as US DOLLAR into three-letter codes, so it also decides which rows are accepted. A
 * body that does not start with [ counts as a failure and returns null. The initializer also
 * registers a content loader when CurrencyHelper.adConfig is set.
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

public final class CbnRates extends AbstractRateSource {
    {
        sourceKey = "ngn"; fullNameRes = R.string.source_ngn_full; flagRes = R.drawable.flag_ngn;
        continentRes = R.string.continent_africa; currencyCode = "NGN";
        bankName = "Central Bank of Nigeria"; defaultPair = "USD/" + currencyCode;
        url = "https://www.cbn.gov.ng/api/GetAllExchangeRatesGRAPH";
        siteUrl = "https://www.cbn.gov.ng"; inverted = true;
        // Keys must match the upstream names exactly, including case. fetchRates drops any name
        // not listed here.
        HashMap<String, String> aliases = codeAliases = new HashMap<>();
        aliases.put("SWISS FRANC", "CHF"); aliases.put("YUAN/RENMINBI", "CNY");
        aliases.put("DANISH KRONA", "DKK"); aliases.put("EURO", "EUR");
        aliases.put("POUNDS STERLING", "GBP"); aliases.put("YEN", "JPY");
        aliases.put("RIYAL", "SAR"); aliases.put("US DOLLAR", "USD");
        aliases.put("SDR", "XDR"); aliases.put("CFA", "XOF");
        aliases.put("SOUTH AFRICAN RAND", "ZAR");
        supportedCodes = "CHF/CNY/DKK/EUR/GBP/JPY/SAR/USD/XDR/ZAR/XOF";
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        FirebaseDatabase context = CurrencyHelper.adConfig;
        if (context != null) {
            (loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", context)).addValueEventListener(new ValueHolder(15, this));
        }
    }


    @Override
    public final Map fetchRates() {
        String str = HttpFetcher.instance.fetchText(url, null);
        // Checks the first character before parsing, so an HTML error page or an empty body
        // returns null instead of an empty map.
        if (str == null || !str.startsWith("["))
            return null;
        Map rates = new HashMap<>();
        try {
            JSONArray dataValues = new JSONArray(str);
            for (int i=0; i<dataValues.length(); i++) {
                JSONObject cObj = dataValues.optJSONObject(i);
                String from = cObj.optString("currency");
                // Replaces the name with its code. An unlisted name maps to null, and the row is
                // skipped on the next line.
                if (!from.isEmpty()) from = codeAliases.get(from);
                if (from == null) continue;
                RateElement rate = new RateElement(from, "1", cObj.optString("buyingrate"), cObj.optString("sellingrate"));
                // Parsed for each accepted row, so the last accepted row decides the table's date.
                rateDate = parseDate(cObj.optString("ratedate"));
                rates.put(from + "/" + currencyCode, rate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rates;
    }
}
