/*
 * Fetches a JSON list of exchange rates and turns each entry into a buy/sell RateElement stored
 * under code/MZN. Because no date is read from the response, the table is stamped with the day of
 * the fetch. The instance initializer fills the inherited fields that fetchRates reads (url,
 * codeAliases, currencyCode) before any fetch can run. When CurrencyHelper.adConfig is set, it
 * also attaches a content loader listener. fetchRates returns null only when the download fails; a
 * parse problem gives a partial or empty map instead.
 */
package app.rates3;

import app.currencytable.CurrencyHelper;
import app.currencytable.CurrencyRates;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;

import com.google.firebase.database.FirebaseDatabase;

import app.core.ValueHolder;

import com.lanrevo.android.currencytable.R;

import app.content.ContentLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BancoMocRates extends AbstractRateSource {
    {
        sourceKey = "mzn"; fullNameRes = R.string.source_mzn_full; flagRes = R.drawable.flag_mzn;
        continentRes = R.string.continent_africa; currencyCode = "MZN"; inverted = true;
        bankName = "Banco de Moçambique"; defaultPair = "USD/" + currencyCode;
        url = "https://www.bancomoc.mz/bmapi/exchangerates";
        siteUrl = "https://www.bancomoc.mz/";
        dateFormat = new SimpleDateFormat("dd MMMM yyyy", new Locale("pt"));
        // Renames the source's SDR code to XDR before the pair key is built, so that entry is
        // stored under XDR/MZN, the code listed in supportedCodes.
        HashMap<String, String> aliases = codeAliases = new HashMap<>(); aliases.put("SDR", "XDR");
        supportedCodes = "USD/ZAR/EUR/GBP/AED/AUD/BRL/BWP/CAD/CHF/CNH/CNY/DKK/IDB/KWD/MUR/NOK/NZD/XDR/SEK/ZMK";
        FirebaseDatabase context = CurrencyHelper.adConfig;
        if (context != null) {
            (loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", context)).addValueEventListener(new ValueHolder(15, this));
        }
    }

    @Override
    public final Map fetchRates() {
        Map rates = new HashMap<>();
        String str = HttpFetcher.instance.fetchText(url, null);
        if (str != null) {
            try {
                JSONObject data = new JSONObject(str);
                JSONArray rateArr = data.optJSONArray("rates");
                if (rateArr != null) {
                    // The date is set once, before the loop, and only when a rates array is
                    // present. A response without one leaves the previous rateDate as it was.
                    rateDate = CurrencyRates.isoDateFormat.format(new Date());
                    for(int i=0; i<rateArr.length(); i++) {
                        JSONObject json = rateArr.getJSONObject(i);
                        String from = json.optString("currency");
                        String alias = codeAliases.get(from);
                        if (alias != null) from = alias;
                        // JPY is quoted per 1000 units and every other code per 1. For example, a
                        // JPY row becomes RateElement("JPY", "1000", buy, sell) under JPY/MZN.
                        String unit = "JPY".equals(from) ? "1000" : "1";
                        RateElement rate = new RateElement(from, unit, json.optString("buy"), json.optString("sell"));
                        rates.put(from + "/" + currencyCode, rate);
                    }
                }
            } catch (Exception e) {
                // A parse failure keeps the entries added before it. If nothing was read, the map
                // is empty.
                e.printStackTrace();
            }
        }
        // Null signals only a failed download; a downloaded body always gives a map, possibly
        // empty.
        return str == null ? null : rates;
    }
}
