/*
 * Reads rates from a UAE central bank endpoint. The constructor sets the inherited source fields
 * and a JPY alias, and attaches a ContentLoader listener when CurrencyHelper.adConfig exists.
 * fetchRates posts an empty form with the shared HEADERS map, then walks the items of the
 * "pills-tab" list, taking a currency label and a rate from each paragraph. Every entry gets a
 * nominal of 1 and is filed by ContentLoader.putRate; the result is null if the response or the
 * list is missing.
 */
package app.rates2;

import com.lanrevo.android.currencytable.R;

import com.google.firebase.database.FirebaseDatabase;

import app.content.ContentLoader;
import app.core.ValueHolder;
import app.currencytable.CurrencyHelper;
import app.currencytable.CurrencyRates;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class EmiratesRateSource extends BaseRateSource {

    /**
     * Header map passed to every postForm call; this class adds no entries to it.
     */
    public static final HashMap HEADERS = new HashMap();

    public EmiratesRateSource() {
        this.continentRes = R.string.continent_asia;
        this.flagRes = R.drawable.flag_aed;
        this.sourceKey = "aed";
        this.fullNameRes = R.string.source_aed_full;
        this.currencyCode = "AED";
        this.inverted = true;
        this.bankName = "\u0645\u0635\u0631\u0641 \u0627\u0644\u0625\u0645\u0627\u0631\u0627\u062a \u0627\u0644\u0639\u0631\u0628\u064a\u0629 \u0627\u0644\u0645\u062a\u062d\u062f\u0629 \u0627\u0644\u0645\u0631\u0643\u0632\u064a";
        this.defaultPair = "USD/AED";
        this.url = "https://www.centralbank.ae/umbraco/Surface/Exchange/GetExchangeRateData";
        this.siteUrl = "https://www.centralbank.ae";
        this.dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        this.supportedCodes = "USD/EUR/GBP/JPY/CHF";
        HashMap hashMap = new HashMap();
        this.codeAliases = hashMap;
        hashMap.put("Japanese Yen", "JPY");
        FirebaseDatabase appContext = CurrencyHelper.adConfig;
        if (appContext != null) {
            (this.loader = ContentLoader.createLoader(new StringBuilder(), this.sourceKey, "-content", appContext)).addValueEventListener(new ValueHolder(15, this));
        }
    }

    @Override // app.rates2.BaseRateSource
    public final Map fetchRates() {
        HashMap hashMap = new HashMap();
        // The form body is empty, so the request depends only on the address and the headers.
        String postForm = HttpFetcher.instance.postForm(this.url, "", HEADERS);
        if (postForm == null) {
            return null;
        }
        // The response is not searched for a date, so rateDate is always the date of the fetch, in
        // CurrencyRates.isoDateFormat.
        this.rateDate = CurrencyRates.isoDateFormat.format(new Date());
        String extractBetween = CurrencyRates.extractBetween(postForm, "id=\"pills-tab\" role=\"tablist\">", "</ul>");
        if (extractBetween == null) {
            return null;
        }
        // Each list item ends with </li>; pieces without a <p> element, such as the tail after the
        // last item, are skipped.
        for (String str : extractBetween.split("</li>")) {
            String extractBetween2 = CurrencyRates.extractBetween(str, "<p", "</p>");
            if (extractBetween2 != null) {
                // The label is the text after the opening p tag's ">" up to the line break, and the
                // rate is the bold text after it, both without their tags.
                String extractBetween3 = cleanHtml(CurrencyRates.extractBetween(extractBetween2, ">", "<br>"));
                String extractBetween4 = cleanHtml(CurrencyRates.extractBetween(extractBetween2, "<br>", "</b>"));
                if (!(extractBetween3 == null || extractBetween4 == null)) {
                    String trim = extractBetween3.trim();
                    // Only the "Japanese Yen" label is translated; any other label is used as the
                    // currency code exactly as printed, after trimming.
                    if (this.codeAliases.containsKey(trim)) {
                        trim = (String) this.codeAliases.get(trim);
                    }
                    RateElement rateElement = new RateElement(trim, "1", extractBetween4);
                    ContentLoader.putRate(ContentLoader.builderOf(trim, "/"), this.currencyCode, hashMap, rateElement);
                }
            }
        }
        return hashMap;
    }
}
