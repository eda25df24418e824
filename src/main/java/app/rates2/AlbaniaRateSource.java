package app.rates2;

import com.lanrevo.android.currencytable.R;

import app.callback.AnticipatedCheck;
import app.config.AppContext;
import app.currencytable.CurrencyHelper;
import app.currencytable.CurrencyRates;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;
import app.util.ContentLoader;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Scrapes the official rate table at url, quoted against ALL. The nominal is read from brackets in
 * the nominal cell.
 */
public final class AlbaniaRateSource extends BaseRateSource {
    public AlbaniaRateSource() {
        this.continentRes = R.string.continent_europe;
        this.flagRes = R.drawable.flag_all;
        this.code = "all";
        this.fullNameRes = R.string.source_all_full;
        this.baseCurrency = "ALL";
        this.nativeName = "Banka e Shqip\u00ebris\u00eb";
        this.defaultPair = "USD/ALL";
        this.url = "https://www.bankofalbania.org/Markets/Official_exchange_rate/";
        this.homeUrl = "https://www.bankofalbania.org/";
        this.dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
        HashMap hashMap = new HashMap();
        this.aliases = hashMap;
        hashMap.put("SDR", "XDR");
        this.currencies = "USD/EUR/GBP/CHF/JPY/AUD/CAD/SEK/NOK/DKK/XDR/XAU/XAG/CNY/CNH/TRY";
        AppContext appContext = CurrencyHelper.adConfig;
        if (appContext != null) {
            (this.content = ContentLoader.loadContent(new StringBuilder(), this.code, "-content", appContext)).subscribe(new AnticipatedCheck(15, this));
        }
    }

    @Override // app.rates2.BaseRateSource
    public final Map loadRates() {
        String date;
        HashMap hashMap = new HashMap();
        HttpFetcher httpFetcher = HttpFetcher.instance;
        String str = this.url;
        String fetchText = httpFetcher.fetchText(str, null);
        if (fetchText == null) {
            return null;
        }
        // The update text lies between "Last update:</span>" and "<em>"; if it is missing, updated
        // becomes "".
        String cleaned = BaseRateSource.clean(CurrencyRates.extractBetween(fetchText, "Last update:</span>", "<em>"));
        String str2 = "";
        if (cleaned == null) {
            date = str2;
        } else {
            date = parseDate(BaseRateSource.clean(cleaned).trim());
        }
        this.updated = date;
        String extractBetween = CurrencyRates.extractBetween(fetchText, "<TABLE", "</TABLE>");
        if (extractBetween == null) {
            return null;
        }
        // The page uses upper-case tags. They are lowered so that the "<tr" split finds the rows.
        String replace = extractBetween.replace("<TABLE", "<table").replace("<TR", "<tr").replace("<TD", "<td");
        String cleanedAgain = BaseRateSource.clean(CurrencyRates.extractBetween(fetchText, "Last update:</span>", "<em>"));
        if (cleanedAgain != null) {
            str2 = parseDate(BaseRateSource.clean(cleanedAgain).trim());
        }
        this.updated = str2;
        for (String str3 : replace.split("<tr")) {
            RateElement rateElement = parseRow(str3, 2, 1, 3, -1);
            if (rateElement != null) {
                // The nominal is the number in brackets, so "(100)" gives "100". No brackets, or
                // text starting with "o", gives "1".
                String extractBetween2 = CurrencyRates.extractBetween(rateElement.nominal, "(", ")");
                if (extractBetween2 == null || extractBetween2.startsWith("o")) {
                    extractBetween2 = "1";
                }
                rateElement.nominal = extractBetween2;
                ContentLoader.putRate(new StringBuilder().append(rateElement.currency).append("/"), this.baseCurrency, hashMap, rateElement);
            }
        }
        return hashMap;
    }
}
