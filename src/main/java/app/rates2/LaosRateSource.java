/*
 * Scrapes the Lao rate table. The constructor sets the inherited source fields and an SDR-to-XDR
 * alias, and attaches a ContentLoader listener when CurrencyHelper.adConfig is set. fetchRates
 * downloads the page and parses the date from the date input's value attribute. It then rewrites
 * the number format of each table body row and turns the row into a RateElement that
 * ContentLoader.putRate files. Only a failed download returns null; a missing table body gives an
 * empty map.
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

public final class LaosRateSource extends BaseRateSource {

    static {
        new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        new HashMap().put("ContentType", "multipart/form-data; boundary=---------------------------218183096940316692381382983226");
    }

    public LaosRateSource() {
        this.continentRes = R.string.continent_asia;
        this.flagRes = R.drawable.flag_lak;
        this.sourceKey = "lak";
        this.fullNameRes = R.string.source_lak_full;
        this.currencyCode = "LAK";
        this.bankName = "Bank of Lao P.D.R";
        this.defaultPair = "USD/LAK";
        this.inverted = true;
        this.url = "https://www.bol.gov.la/en/ExchangRate.php";
        this.siteUrl = "https://www.bol.gov.la/";
        HashMap hashMap = new HashMap();
        this.codeAliases = hashMap;
        hashMap.put("SDR", "XDR");
        this.dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Calendar.getInstance();
        this.supportedCodes = "USD/EUR/JPY/GBP/CHF/AUD/NZD/CAD/BND/CNY/DKK/HKD/KRW/MYR/NOK/PHP/SEK/SGD/THB/TWD/XDR";
        FirebaseDatabase appContext = CurrencyHelper.adConfig;
        if (appContext != null) {
            (this.loader = ContentLoader.createLoader(new StringBuilder(), this.sourceKey, "-content", appContext)).addValueEventListener(new ValueHolder(15, this));
        }
    }

    @Override // app.rates2.BaseRateSource
    public final Map fetchRates() {
        HashMap hashMap = new HashMap();
        String fetchText = HttpFetcher.instance.fetchText(this.url, null);
        if (fetchText == null) {
            return null;
        }
        String extractBetween2 = CurrencyRates.extractBetween(fetchText, "class=\"date\" value = \"", "\"");
        // The date is read as dd-MM-yyyy text from the field's value attribute; without that
        // field, rateDate is an empty string.
        this.rateDate = extractBetween2 == null ? "" : parseDate(extractBetween2);
        String extractBetween3 = CurrencyRates.extractBetween(fetchText, "<tbody>", "</tbody>");
        if (extractBetween3 != null) {
            String[] split = extractBetween3.split("<tr");
            for (String str : split) {
                // Dots are removed first and commas then become decimal points, which converts
                // European-style numbers: "1.234,56" becomes "1234,56" and then "1234.56".
                // Swapping the two steps would delete the decimal point just created.
                RateElement rateElement = parseRow(str.replace(".", "").replace(",", "."), 4, -1, 5, 6);
                if (rateElement != null) {
                    ContentLoader.putRate(new StringBuilder().append(rateElement.currency).append("/"), this.currencyCode, hashMap, rateElement);
                }
            }
        }
        return hashMap;
    }
}
