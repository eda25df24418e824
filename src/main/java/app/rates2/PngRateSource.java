/*
 * Reads the Papua New Guinea central bank home page, pulls the settings JSON out of its script tag
 * and copies the exchangeRateCalculator rates into a map keyed PGK/code. Pairs here run from the
 * local currency outward, with mode set to 1 and a default pair of PGK/USD. JSON errors are
 * swallowed, so the result is null only when the page or the settings block is missing.
 */
package app.rates2;

import com.lanrevo.android.currencytable.R;

import app.content.ContentLoader;
import app.core.ValueHolder;
import app.currencytable.CurrencyHelper;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;
import app.currencytable.CurrencyRates;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PngRateSource extends BaseRateSource {
    public PngRateSource() {
        this.sourceKey = "pgk";
        this.fullNameRes = R.string.source_pgk_full;
        this.flagRes = R.drawable.flag_pgk;
        this.continentRes = R.string.continent_oceania;
        this.currencyCode = "PGK";
        this.mode = 1;
        this.bankName = "Bank of Papua New Guinea";
        // The default pair puts the local currency first, matching the PGK/code keys written by
        // fetchRates.
        this.defaultPair = ContentLoader.concat(new StringBuilder(), this.currencyCode, "/USD");
        this.url = "https://www.bankpng.gov.pg/";
        this.siteUrl = "https://www.bankpng.gov.pg/";
        this.dateFormat = new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH);
        this.codeAliases = new HashMap<String, String>();
        this.codeAliases.put("SDR", "XDR");
        this.supportedCodes = "USD/AUD/EUR/GBP/JPY/NZD/SGD";
        if (CurrencyHelper.adConfig != null) {
            this.loader = ContentLoader.createLoader(new StringBuilder(), this.sourceKey, "-content", CurrencyHelper.adConfig);
            this.loader.addValueEventListener(new ValueHolder(0xF, this));
        }
    }

    @Override
    public final Map fetchRates() {
        Map<String, RateElement> parseTable = new HashMap<String, RateElement>();
        String fetchText = HttpFetcher.instance.fetchText(this.url, null);
        if (fetchText == null) {
            return null;
        } else {
            String str = "\"drupal-settings-json\">";
            String extractBetween = CurrencyRates.extractBetween(fetchText, str, "</script>");
            if (extractBetween == null) {
                // A page without the settings block returns null, the same as a failed download.
                return null;
            } else {
                try {
                    JSONObject optJSONObject = new JSONObject(extractBetween).optJSONObject("exchangeRateCalculator");
                    if (optJSONObject != null) {
                        // getString throws when lastUpdated is absent; the catch below then
                        // returns an empty map, since no rate has been added yet.
                        this.rateDate = parseDate(optJSONObject.getString("lastUpdated"));
                        JSONArray optJSONArray = optJSONObject.optJSONArray("rates");
                        if (optJSONArray != null) {
                            int i = 0;

                            while (i < optJSONArray.length()) {
                                // A non-object entry throws and ends the loop, but entries already
                                // put stay in the returned map.
                                JSONObject jSONObject = optJSONArray.getJSONObject(i);
                                // optString gives an empty string for a missing field, so an entry
                                // without a code is still stored, under the key "PGK/".
                                RateElement holder = new RateElement(jSONObject.optString("currency_code"), "1", jSONObject.optString("exchange_rate"));
                                // Keys are built directly here rather than through putRate, with
                                // the local code first.
                                parseTable.put(this.currencyCode + "/" + holder.currency, holder);
                                i++;
                            }
                        }
                    }
                } catch (JSONException e) {
                }

                return parseTable;
            }
        }
    }
}
