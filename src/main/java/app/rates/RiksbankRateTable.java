/*
 * Sets up the CSV table for the Swedish central bank. Rows use semicolons, and one cell holds both
 * the unit scale and the currency code. buildUrl requests the last three days of series for each
 * supported code, and the currencyCode and scaleOf overrides split that shared cell on its first
 * space. When CurrencyHelper.adConfig is present, the constructor also attaches a content loader
 * with a listener.
 */
package app.rates;

import app.content.ContentLoader;
import app.core.ValueHolder;
import app.currencytable.CurrencyHelper;

import com.lanrevo.android.currencytable.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import com.google.firebase.database.FirebaseDatabase;

public final class RiksbankRateTable extends CsvRateTable {
    /**
     * Formats the to and from query dates in year-month-day form with US digits.
     */
    public static final SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public RiksbankRateTable() {
        this.sourceKey = "sek";
        this.fullNameRes = R.string.source_sek_full;
        this.flagRes = R.drawable.flag_sek;
        this.continentRes = R.string.continent_europe;
        String str = "SEK";
        this.currencyCode = str;
        this.bankName = "Sveriges Riksbank";
        this.defaultPair = "USD/" + str;
        this.url = "https://www.riksbank.se/en-gb/statistics/interest-rates-and-exchange-rates/search-interest-rates-and-exchange-rates/?a=D&fs=3&export=csv";
        this.siteUrl = "https://www.riksbank.se/";
        this.dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        this.codeAliases = new HashMap();
        this.codeAliases.put("AFA", "AFN");
        // Column 2 is read twice. For a cell 100 JPY, scaleOf gives 100 and currencyCode gives
        // JPY.
        this.keyColumn = 0;
        this.codeColumn = 2;
        this.scaleColumn = 2;
        this.rateColumn = 3;
        this.headerMode = 3;
        this.separator = ";";
        this.supportedCodes = "AUD/BRL/CAD/CHF/CNY/CZK/DKK/EUR/GBP/HKD/HUF/IDR/INR/ISK/JPY/KRW/MXN/NOK/NZD/PLN/SGD/THB/TRY/USD/ZAR";
        FirebaseDatabase service = CurrencyHelper.adConfig;
        if (service != null) {
            // The loader and its listener are created only when adConfig exists; otherwise loader
            // keeps the value inherited from the base class.
            this.loader = ContentLoader.createLoader(new StringBuilder(), this.sourceKey, "-content", service);
            this.loader.addValueEventListener(new ValueHolder(15, this));
        }
    }

    @Override
    public final String buildUrl() {
        StringBuilder url = new StringBuilder(this.url);
        Calendar cal = new GregorianCalendar();
        url.append("&to=");
        url.append(isoFormat.format(cal.getTime()));
        // Field 5 is Calendar.DATE, so from is three days before to. fetchRates then keeps only
        // the rows matching the chosen date row.
        cal.add(5, -3);
        url.append("&from=");
        url.append(isoFormat.format(cal.getTime()));
        String[] parts = this.supportedCodes.split("/");
        for (String currency : parts) {
            // the bank still lists the afghani under its old code
            if ("AFN".equals(currency)) {
                currency = "AFA";
            }
            // Each code adds one series parameter. USD, for example, appends &s=g130-SEKUSDPMI.
            url.append("&s=g130-SEK");
            url.append(currency);
            url.append("PMI");
        }
        return url.toString();
    }

    @Override
    public final String currencyCode(String[] cells) {
        String temp = cellAt(this.codeColumn, cells);
        if (temp == null) {
            return null;
        }
        // cellAt has already trimmed the cell, so a positive index means an inner space exists.
        // The text after it is kept, so 100 JPY gives JPY, and a cell without a space is used
        // whole.
        int spaceIndex = temp.indexOf(" ");
        if (spaceIndex > 0) {
            String temp2 = temp.substring(spaceIndex + 1);
            temp = temp2;
        }
        HashMap hashMap = this.codeAliases;
        // Unlike the base method, codes missing from the alias map pass through unchanged. Only a
        // mapped code such as AFA is rewritten, here to AFN.
        return (hashMap == null || hashMap.get(temp) == null) ? temp : (String) this.codeAliases.get(temp);
    }

    @Override
    public final String scaleOf(String[] cells) {
        int i = this.scaleColumn;
        if (i < 0) {
            return "1";
        }
        String scale = cellAt(i, cells);
        // The text before the first space is kept, so 100 JPY gives 100, which passes the
        // starts-with-1 check in fetchRates.
        int spaceIndex = scale.indexOf(" ");
        if (spaceIndex > 0) {
            return scale.substring(0, spaceIndex);
        }
        return scale;
    }
}
