/*
 * Queries the Sri Lankan rate lookup form. A static header set supplies the form content type and
 * the referer. The constructor sets the inherited source fields, and attaches a ContentLoader
 * listener when CurrencyHelper.adConfig is set. fetchRates posts a date range ending today
 * together with the four currencies in supportedCodes. It then reads each result section, split on
 * "<h2 ", for a code and its rate. Each pair is filed with a nominal of 1 through
 * ContentLoader.putRate; an empty or missing response, or a missing results block, yields null.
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class SriLankaRateSource extends BaseRateSource {

    /**
     * Date pattern for the startDate and endDate form fields; it differs from dateFormat, which is
     * yyyy-MM-dd.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

    public static final HashMap HEADERS;

    static {
        HashMap hashMap = new HashMap();
        HEADERS = hashMap;
        hashMap.put("Content-Type", "application/x-www-form-urlencoded");
        // The Referer is the results page itself, the same address the form is posted to.
        HEADERS.put("Referer", "https://www.cbsl.gov.lk/cbsl_custom/exrates/exrates_results.php");
        HEADERS.put("Upgrade-Insecure-Requests", "1");
    }

    public SriLankaRateSource() {
        this.continentRes = R.string.continent_asia;
        this.flagRes = R.drawable.flag_lkr;
        this.sourceKey = "lkr";
        this.fullNameRes = R.string.source_lkr_full;
        this.currencyCode = "LKR";
        this.bankName = "Central Bank of Sri Lanka";
        this.defaultPair = "USD/LKR";
        this.url = "https://www.cbsl.gov.lk/cbsl_custom/exrates/exrates_results.php";
        this.siteUrl = "https://www.cbsl.gov.lk/";
        this.supportedCodes = "AUD/EUR/JPY/USD";
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        FirebaseDatabase appContext = CurrencyHelper.adConfig;
        if (appContext != null) {
            (this.loader = ContentLoader.createLoader(new StringBuilder(), this.sourceKey, "-content", appContext)).addValueEventListener(new ValueHolder(15, this));
        }
    }

    @Override // app.rates2.BaseRateSource
    public final Map fetchRates() {
        HashMap hashMap = new HashMap();
        HttpFetcher httpFetcher = HttpFetcher.instance;
        String str = this.url;
        Calendar instance = Calendar.getInstance();
        Date time = instance.getTime();
        DateFormat simpleDateFormat = DATE_FORMAT;
        String format = simpleDateFormat.format(time);
        // Field 5 is DAY_OF_MONTH; going back six days makes the range cover seven calendar days,
        // today included.
        instance.add(5, -6);
        // The chk_cur[] values request AUD, EUR, JPY and USD, the same four codes as
        // supportedCodes, so adding a currency means changing both.
        String fetchText = httpFetcher.postForm(str, "startDate=" + simpleDateFormat.format(instance.getTime()) + "&endDate=" + format + "&submit_button=Submit&chk_cur[]=AUD~Australian+Dollar&chk_cur[]=EUR~Euro&chk_cur[]=JPY~Japanese+Yen&chk_cur[]=USD~US+Dollar", HEADERS);
        if (fetchText == null || fetchText.isEmpty()) {
            return null;
        }
        String extractBetween = CurrencyRates.extractBetween(fetchText, "<h2 id=\"LOOKUPS", "</div></div>");
        if (extractBetween == null) {
            return null;
        }
        // rateDate is the date of the fetch, not any date printed in the results.
        this.rateDate = CurrencyRates.isoDateFormat.format(new Date());
        for (String str2 : extractBetween.split("<h2 ")) {
            // The section header reads "1 CODE ->" with the arrow HTML-escaped, so the text
            // between the prefix and "-&gt;" is the code, which is trimmed below; the rate is
            // taken from a cell after "</td><td> ".
            String extractBetween2 = CurrencyRates.extractBetween(str2, "header\">1  ", "-&gt;");
            String cleaned = BaseRateSource.cleanHtml(CurrencyRates.extractBetween(str2, "</td><td> ", "</td>"));
            if (!(extractBetween2 == null || cleaned == null)) {
                String trim = extractBetween2.trim();
                RateElement rateElement = new RateElement(trim, "1", cleaned);
                ContentLoader.putRate(ContentLoader.builderOf(trim, "/"), this.currencyCode, hashMap, rateElement);
            }
        }
        return hashMap;
    }
}
