/*
 * Scrapes the Argentine peso rate page, which takes the wanted day in its URL. fetchRates walks
 * the shared calendar back one day at a time, at most six times, rebuilding the URL through
 * buildUrl until a request yields at least one stored rate. Each row's currency is filtered
 * against supportedCodes, and its rate loses trailing decimal zeros before it goes to
 * ContentLoader.putRate. The constructor also fills codeAliases, a table from the Spanish currency
 * names shown on the page to ISO codes, which fetchRates does not read directly.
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
 * Cotações do Banco Central da República Argentina (BCRA)
 */
public final class ArgentinaRateSource extends BaseRateSource {

    public ArgentinaRateSource() {
        sourceKey    = "ars";
        fullNameRes  = R.string.source_ars_full;
        flagRes      = R.drawable.flag_ars;
        continentRes = R.string.continent_america;
        currencyCode = "ARS";

        bankName  = "Banco Central de la República Argentina";
        defaultPair = "USD/" + currencyCode;
        url       = "https://www.bcra.gov.ar/PublicacionesEstadisticas/Cotizaciones_por_fecha_2.asp?date2=";
        siteUrl   = "https://www.bcra.gov.ar/";
        dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

        // nameMap and codeAliases are the same map, so the puts below fill codeAliases. Several
        // names map to one code: both spellings of the yen go to JPY. Keys must match the page
        // text exactly, accents included.
        HashMap<String, String> nameMap = codeAliases = new HashMap<>();

        nameMap.put("Bolívar Venezolano"             , "VED");
        nameMap.put("Cordoba Nicaraguense"           , "NIO");
        nameMap.put("Corona Checa"                   , "CZK");
        nameMap.put("Corona Danesa"                  , "DKK");
        nameMap.put("Corona Noruega"                 , "NOK");
        nameMap.put("Corona Sueca"                   , "SEK");
        nameMap.put("Derecho Especial de Giro"       , "XDR");
        nameMap.put("Dinar Serbia"                   , "RSD");
        nameMap.put("Dolar Australiano"              , "AUD");
        nameMap.put("Dolar Canadiense"               , "CAD");
        nameMap.put("Dolar Estadounidense"           , "USD");
        nameMap.put("Dolar Hong Kong"                , "HKD");
        nameMap.put("Dolar Neozelandes"              , "NZD");
        nameMap.put("Dolar de Singapur"              , "SGD");
        nameMap.put("Euro"                           , "EUR");
        nameMap.put("Euro (Unidad Monetaria Europe" , "EUR");
        nameMap.put("Franco Suizo"                   , "CHF");
        nameMap.put("Guaraní Paraguayo"              , "PYG");
        nameMap.put("Libra Esterlina"                , "GBP");
        nameMap.put("Lira Turca"                     , "TRY");
        nameMap.put("Nuevo Sol Peruano"              , "PEN");
        nameMap.put("Peso Boliviano"                 , "BOB");
        nameMap.put("Peso Chileno"                   , "CLP");
        nameMap.put("Peso Colombiano"                , "COP");
        nameMap.put("Peso Mexicano"                  , "MXN");
        nameMap.put("Peso Uruguayo"                  , "UYU");
        nameMap.put("Rand Sudafricano"               , "ZAR");
        nameMap.put("Real (Brasil)"                  , "BRL");
        nameMap.put("Shekel (Israel)"                , "ILS");
        nameMap.put("Yen (Japon)"                    , "JPY");
        nameMap.put("Yen (Japón)"                    , "JPY");
        nameMap.put("Yuan- China CNY"                , "CNY");
        nameMap.put("Dong Vietnam"                   , "VND");
        nameMap.put("Dong Vietnam (c/1.000 u.)"      , "VND");
        nameMap.put("Rublo (Rusia)"                  , "RUB");
        nameMap.put("Rupia (India)"                  , "INR");
        nameMap.put("Florin (Antillas Holandesas)"  , "ANG");

        // fetchRates checks this slash-joined string with contains, so a currency passes when its
        // code appears anywhere in it.
        supportedCodes = "VED/NIO/CZK/DKK/NOK/SEK/XDR/RSD/AUD/CAD/USD/SGD/HKD/NZD/VND/EUR/CHF/PYG/GBP/TRY/PEN/BOB/CLP/COP/MXN/UYU/ZAR/BRL/RUB/INR/ILS/JPY/CNY/ANG";

        if (CurrencyHelper.adConfig != null) {
            loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", CurrencyHelper.adConfig);
            loader.addValueEventListener(new ValueHolder(15, this));
        }
    }

    /**
     * The day whose rates are requested: fetchRates starts it at today and moves it backwards.
     */
    public final java.util.Calendar calendar = java.util.Calendar.getInstance();

    /** Tenta até 6 dias para trás até encontrar cotações. */
    @Override
    public final Map<String, RateElement> fetchRates() {
        Map<String, RateElement> countriesToRates = new HashMap<>();
        String rawContent;
        int triedDays = 0;
        // Resetting to now on every call means a previous call's walk back does not carry over.
        calendar.setTimeInMillis(System.currentTimeMillis());

        // The loop stops after six tried days or as soon as one row was stored. After six failures
        // the empty map is returned, never null.
        while (triedDays < 6 && countriesToRates.isEmpty()) {
            String name = buildUrl();
            HttpFetcher fetcher = HttpFetcher.instance;
            // The page is decoded as ISO-8859-1, so accented names keep the same characters as the
            // codeAliases keys.
            rawContent = fetcher.fetchText(name, "iso-8859-1");
            if (rawContent != null) {
                // Cutting from <thead> to </table> keeps only the rates table. A missing table
                // counts as a failed day, exactly like a failed download.
                rawContent = CurrencyRates.extractBetween(rawContent, "<thead>", "</table>");
            }
            if (rawContent == null) {
                triedDays++;
                calendar.add(java.util.Calendar.DATE, -1);
                continue;
            }

            // The date follows ' AL ' in the heading and runs to the next tag.
            String date = cleanHtml(CurrencyRates.extractBetween(rawContent, " AL ", "<"));
            rateDate = date == null ? "" : parseDate(date);

            String[] rows = rawContent.split("<tr");
            for (String row : rows) {
                RateElement r = parseRow(row, 1, -1, 3, -1);
                if (r == null) continue;

                String currency = r.currency;
                if (!supportedCodes.contains(currency)) continue;

                // remove trailing zeros of the decimal part
                String rate = r.rate;
                // The dong is quoted per thousand units.
                if (row.contains("c/1.000")) r.nominal = "1000";
                // Zeros are stripped only while a dot sits before the last character. '12.3400'
                // becomes '12.34'. '100' stays unchanged because it has no dot. '5.0' stops at
                // '5.' once the dot is last.
                while (rate.endsWith("0") && rate.lastIndexOf(".") >= 0 && rate.lastIndexOf(".") < rate.length() - 1) {
                    rate = rate.substring(0, rate.length() - 1);
                }
                r.rate = rate;

                StringBuilder base = ContentLoader.builderOf(currency, "/");
                ContentLoader.putRate(base, currencyCode, countriesToRates, r);
            }

            // A day whose table held no supported rows still counts as tried and moves the
            // calendar back.
            triedDays++;
            if (countriesToRates.isEmpty()) {
                calendar.add(java.util.Calendar.DATE, -1);
            }
        }
        return countriesToRates;
    }

    @Override
    public final String buildUrl() {
        // Reads the calendar as fetchRates last left it and appends the day as dd/MM/yyyy to the
        // date2 query parameter. Called before any fetchRates, it gives the day the object was
        // created.
        return url + urlDateFormat.format(calendar.getTime());
    }
    /**
     * Static, so every instance shares this one formatter.
     */
    public static final SimpleDateFormat urlDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
}
