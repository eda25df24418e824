/*
 * Scrapes the Bolivian boliviano rate page in a single request. The constructor sets the inherited
 * fields, a Spanish 'd MMMM yyyy' date pattern, the codes offered and an alias from VES to VED. It
 * registers a content listener only when CurrencyHelper.adConfig exists. fetchRates normalises the
 * heading date, picks one table by its position and passes each row that parseRow accepts to
 * ContentLoader.putRate.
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
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Banco Central de Bolivia exchange rates.
 */
public final class BoliviaRateSource extends BaseRateSource {

    public BoliviaRateSource() {
        sourceKey    = "bob";
        fullNameRes  = R.string.source_bob_full;
        flagRes      = R.drawable.flag_bob;
        continentRes = R.string.continent_america;
        currencyCode = "BOB";

        bankName  = "Banco Central de Bolivia";
        defaultPair = "USD/" + currencyCode;
        url       = "https://www.bcb.gob.bo/librerias/indicadores/otras/otras_imprimir.php";
        siteUrl   = "https://www.bcb.gob.bo/";
        dateFormat = new SimpleDateFormat("d MMMM yyyy", new Locale("es"));

        codeAliases = new HashMap<>();
        // Only VES is renamed, to VED, which is the code listed in supportedCodes.
        codeAliases.put("VES", "VED");

        supportedCodes = "EUR/JPY/ARS/AUD/BRL/CAD/CLP/COP/KRW/DKK/USD/HKD/INR/MXN/NOK/PYG/PEN/GBP/CNH/SGD/SEK/CHF/THB/TWD/UYU/VED/AED/CZK/CRC/PHP/TRY/VND/MYR/HTG/IDR/DOP/SAR/PAB/DZD/ZAR/RUB/ILS/TND/CNY";

        if (CurrencyHelper.adConfig != null) {
            loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", CurrencyHelper.adConfig);
            loader.addValueEventListener(new ValueHolder(15, this));
        }
    }

    @Override
    public final Map<String, RateElement> fetchRates() {
        Map<String, RateElement> countriesToRates = new HashMap<>();
        String rawContent;
        HttpFetcher fetcher = HttpFetcher.instance;

        rawContent = fetcher.fetchText(url, null);
        // An empty body is treated like a failed download and returns null.
        if (rawContent == null || rawContent.isEmpty()) return null;

        String date = cleanHtml(CurrencyRates.extractBetween(rawContent, "TABLA DE COTIZACIONES DEL ", "&nbsp;"));
        // Dropping 'DE ' and doubled spaces turns heading text of the form 'day DE month DE year'
        // into 'day month year', the shape dateFormat expects.
        rateDate = date == null ? "" : parseDate(date.replace("DE ", "").replace("  ", " ").trim());

        // the rates are in the fourth table of the page
        String[] tables = rawContent.split("<table");
        // Index 3 is the text after the third '<table' marker, since index 0 holds what precedes
        // the first one. With fewer markers, the empty string gives no rows and an empty map, not
        // null.
        String table    = tables.length > 3 ? tables[3] : "";
        String[] rows = table.split("<tr");
        for (String row : rows) {
            RateElement r = parseRow(row, 3, -1, 4, -1);
            if (r != null) {
                StringBuilder quote = new StringBuilder().append(r.currency).append("/");
                ContentLoader.putRate(quote, currencyCode, countriesToRates, r);
            }
        }
        return countriesToRates;
    }
}
