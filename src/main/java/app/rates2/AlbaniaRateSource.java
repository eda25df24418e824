/*
 * Scrapes the Albanian official rate table. The constructor sets the inherited source fields and
 * an SDR-to-XDR alias. When CurrencyHelper.adConfig is available, it also attaches a ContentLoader
 * listener. fetchRates downloads the page, parses the date after "Last update:", lowercases the
 * table's row and cell tags, and parses each row into a RateElement whose nominal is cut down to
 * the text in parentheses. ContentLoader.putRate files each result by currency and currencyCode;
 * null means the page or its table was not found.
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
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class AlbaniaRateSource extends BaseRateSource {
    public AlbaniaRateSource() {
        this.continentRes = R.string.continent_europe;
        this.flagRes = R.drawable.flag_all;
        this.sourceKey = "all";
        this.fullNameRes = R.string.source_all_full;
        this.currencyCode = "ALL";
        this.bankName = "Banka e Shqip\u00ebris\u00eb";
        this.defaultPair = "USD/ALL";
        this.url = "https://www.bankofalbania.org/Markets/Official_exchange_rate/";
        this.siteUrl = "https://www.bankofalbania.org/";
        this.dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
        HashMap hashMap = new HashMap();
        this.codeAliases = hashMap;
        hashMap.put("SDR", "XDR");
        this.supportedCodes = "USD/EUR/GBP/CHF/JPY/AUD/CAD/SEK/NOK/DKK/XDR/XAU/XAG/CNY/CNH/TRY";
        FirebaseDatabase appContext = CurrencyHelper.adConfig;
        if (appContext != null) {
            (this.loader = ContentLoader.createLoader(new StringBuilder(), this.sourceKey, "-content", appContext)).addValueEventListener(new ValueHolder(15, this));
        }
    }

    @Override // app.rates2.BaseRateSource
    public final Map fetchRates() {
        String date;
        HashMap hashMap = new HashMap();
        HttpFetcher httpFetcher = HttpFetcher.instance;
        String str = this.url;
        String fetchText = httpFetcher.fetchText(str, null);
        if (fetchText == null) {
            return null;
        }
        String cleaned = BaseRateSource.cleanHtml(CurrencyRates.extractBetween(fetchText, "Last update:</span>", "<em>"));
        // Shared empty fallback, used for rateDate whenever no date label is found.
        String str2 = "";
        if (cleaned == null) {
            date = str2;
        } else {
            date = parseDate(BaseRateSource.cleanHtml(cleaned).trim());
        }
        this.rateDate = date;
        String extractBetween = CurrencyRates.extractBetween(fetchText, "<TABLE", "</TABLE>");
        if (extractBetween == null) {
            return null;
        }
        // The page writes its tags in upper case; lowering them lets the split on "<tr" below and
        // the row parsing find the rows.
        String replace = extractBetween.replace("<TABLE", "<table").replace("<TR", "<tr").replace("<TD", "<td");
        // The date is read and parsed again with the same markers, so rateDate ends up with the
        // same value as above.
        String cleanedAgain = BaseRateSource.cleanHtml(CurrencyRates.extractBetween(fetchText, "Last update:</span>", "<em>"));
        if (cleanedAgain != null) {
            str2 = parseDate(BaseRateSource.cleanHtml(cleanedAgain).trim());
        }
        this.rateDate = str2;
        for (String str3 : replace.split("<tr")) {
            RateElement rateElement = parseRow(str3, 2, 1, 3, -1);
            if (rateElement != null) {
                // The nominal field holds the unit cell text, and only its part in parentheses is
                // kept; for example "(100)" gives "100".
                String extractBetween2 = CurrencyRates.extractBetween(rateElement.nominal, "(", ")");
                // Without parentheses, or when the text starts with a lowercase o, the nominal
                // falls back to 1.
                if (extractBetween2 == null || extractBetween2.startsWith("o")) {
                    extractBetween2 = "1";
                }
                rateElement.nominal = extractBetween2;
                ContentLoader.putRate(new StringBuilder().append(rateElement.currency).append("/"), this.currencyCode, hashMap, rateElement);
            }
        }
        return hashMap;
    }
}
