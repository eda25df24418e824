/*
 * Scrapes the Lebanese rate table. The constructor sets the inherited source fields with a French
 * date pattern, and attaches a ContentLoader listener when CurrencyHelper.adConfig is set.
 * fetchRates downloads the address from buildUrl, parses the date div and takes the table after
 * the "Mid" header. It parses each row into a RateElement, removes the "/LBP" suffix, and passes
 * it to ContentLoader.putRate. Null means the page or the table was not found.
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class LebanonRateSource extends BaseRateSource {

    /**
     * Calendar field 1 is YEAR; the value is fixed when the class loads and is never refreshed.
     */
    public static final int YEAR = Calendar.getInstance().get(1);

    public LebanonRateSource() {
        this.continentRes = R.string.continent_asia;
        this.flagRes = R.drawable.flag_lbp;
        this.sourceKey = "lbp";
        this.fullNameRes = R.string.source_lbp_full;
        this.url = "https://www.bdl.gov.lb/currentrate.php";
        this.siteUrl = "https://www.bdl.gov.lb/";
        this.inverted = true;
        this.currencyCode = "LBP";
        this.bankName = "Banque du Liban";
        this.defaultPair = "USD/LBP";
        this.dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.FRENCH);
        this.supportedCodes = "USD/EUR/GBP/JPY/CHF/AUD/CAD";
        FirebaseDatabase appContext = CurrencyHelper.adConfig;
        if (appContext != null) {
            (this.loader = ContentLoader.createLoader(new StringBuilder(), this.sourceKey, "-content", appContext)).addValueEventListener(new ValueHolder(15, this));
        }
    }

    @Override // app.rates2.BaseRateSource
    public final Map fetchRates() {
        HashMap hashMap = new HashMap();
        String fetchText = HttpFetcher.instance.fetchText(buildUrl(), null);
        if (fetchText == null) {
            return null;
        }
        this.rateDate = parseDate(BaseRateSource.cleanHtml(CurrencyRates.extractBetween(fetchText, "<div class=\"date\"", "</")));
        String extractBetween = CurrencyRates.extractBetween(fetchText, ">Mid<", "</table>");
        if (extractBetween == null) {
            return null;
        }
        for (String str : extractBetween.split("</tr>")) {
            // Commas are removed before parsing; for example "89,500" becomes "89500".
            RateElement rateElement = parseRow(str.replaceAll(",", ""), 2, -1, 3, 4);
            if (rateElement != null) {
                // Labels arrive as pairs such as "USD/LBP"; stripping the suffix leaves the bare
                // code, so the key starts with "USD/".
                rateElement.currency = rateElement.currency.replace("/LBP", "");
                ContentLoader.putRate(new StringBuilder().append(rateElement.currency).append("/"), this.currencyCode, hashMap, rateElement);
            }
        }
        return hashMap;
    }

    @Override // app.rates2.BaseRateSource
    public final String buildUrl() {
        // Replaces a [YYYY] placeholder with YEAR; an address without the placeholder, like the
        // configured one, comes back unchanged.
        return this.url.replace("[YYYY]", YEAR + "");
    }
}
