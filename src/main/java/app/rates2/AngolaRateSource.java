/*
 * Describes the Angolan kwanza source and scrapes its rate page in a single request. The
 * constructor fills the fields inherited from BaseRateSource: the keys, Android resource ids, the
 * local code AOA, the page URL, the dd-MM-yyyy date pattern and the codes offered. It registers a
 * content listener only when CurrencyHelper.adConfig exists. fetchRates downloads the page once,
 * sets rateDate, and takes the first HTML table. Each row that parseRow accepts goes to
 * ContentLoader.putRate with a builder starting 'CODE/' plus AOA.
 */
package app.rates2;

import com.lanrevo.android.currencytable.R;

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

/**
 * Cotações do Banco Nacional de Angola (BNA) — fonte AOA.
 */
public final class AngolaRateSource extends BaseRateSource {

    public AngolaRateSource() {
        sourceKey    = "aoa";
        fullNameRes  = R.string.source_aoa_full;
        flagRes      = R.drawable.flag_aoa;
        continentRes = R.string.continent_africa;
        currencyCode = "AOA";
        inverted = true;

        bankName  = "Banco Nacional de Angola";
        defaultPair = "USD/" + currencyCode;
        url       = "https://www.bna.ao/Servicos/cambios_table.aspx";
        siteUrl   = "https://www.bna.ao/";
        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

        supportedCodes = "BRL/CNY/EUR/JPY/NAD/USD/ZAR";

        // Without adConfig no listener is created, so the loader field keeps whatever value
        // BaseRateSource gives it.
        if (CurrencyHelper.adConfig != null) {
            loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", CurrencyHelper.adConfig);
            loader.addValueEventListener(new ValueHolder(15, this));
        }
    }

    @Override
    public final Map<String, RateElement> fetchRates() {
        Map<String, RateElement> countriesToRates = new HashMap<>();

        String body = HttpFetcher.instance.fetchText(url, null);

        // "Câmbios de: <data> "; sem data usa-se a data de hoje
        String date = CurrencyRates.extractBetween(body, "Câmbios de: ", " ");
        // A missing marker and a null or empty parseDate result both fall through to the fallback
        // below.
        rateDate = date == null ? "" : parseDate(date);
        if (rateDate == null || rateDate.length() == 0) {
            rateDate = CurrencyRates.isoDateFormat.format(new Date());
        }

        String table = CurrencyRates.extractBetween(body, "<table", "</table>");
        // A page without any table returns null rather than an empty map.
        if (table == null) return null;

        String[] rows = table.split("<tr");
        for (String row : rows) {
            RateElement r = parseRow(row, 1, -1, 2, 3);
            if (r == null) continue;
            StringBuilder quote = new StringBuilder().append(r.currency).append("/");   // ex. USD/
            ContentLoader.putRate(quote, currencyCode, countriesToRates, r);
        }
        return countriesToRates;
    }
}
