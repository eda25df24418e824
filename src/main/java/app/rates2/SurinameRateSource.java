/*
 * Scrapes the Central Bank of Suriname home page and stores each listed rate against the
 * Surinamese dollar. The constructor describes the source, uses a Dutch locale so month names
 * parse in Dutch, maps "XCG" to "ANG", and attaches a content loader when CurrencyHelper.adConfig
 * exists. fetchRates cuts out the rate table, rebuilds a full date by appending the year, and
 * parses each row, recording rows that are quoted per 100 units.
 */
package app.rates2;

import com.lanrevo.android.currencytable.R;

import app.currencytable.CurrencyHelper;
import app.currencytable.HttpFetcher;
import app.currencytable.CurrencyRates;
import app.currencytable.RateElement;
import app.core.ValueHolder;
import app.content.ContentLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class SurinameRateSource extends BaseRateSource {

    public SurinameRateSource() {
        sourceKey = "srd";
        fullNameRes = R.string.source_srd_full;
        flagRes = R.drawable.flag_srd;
        continentRes = R.string.continent_america;
        currencyCode = "SRD";
        bankName = "Centrale Bank van Suriname";

        defaultPair = "USD/" + currencyCode;
        inverted = true;

        url = "https://www.cbvs.sr/";
        siteUrl = "https://www.cbvs.sr/";
        dateFormat = new SimpleDateFormat("dd MMM yyyy", new Locale("nl", "NL"));
        supportedCodes = "USD/EUR/GBP/ANG/AWG/BRL/TTD/BBD/XCD/GYD/CNY";
        HashMap<String, String> nameToCode = codeAliases = new HashMap<>();

        nameToCode.put("XCG", "ANG");

        if (CurrencyHelper.adConfig != null) {
            loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", CurrencyHelper.adConfig);
            loader.addValueEventListener(new ValueHolder(15, this));
        }
    }

    @Override
    public Map fetchRates() {
        Map results = new HashMap<>();

        String html = HttpFetcher.instance.fetchText(url, null);
        if (html == null) return null;

        String segment = CurrencyRates.extractBetween(html, "<th class=\"subheader\">", "</tbody>");
        // A failed download gives null, while a missing table gives an empty map.
        if (segment == null) return results;

        String datePart = CurrencyRates.extractBetween(segment, "<span>", " - ");
        datePart = cleanHtml(datePart);
        // the page shows the date without a year
        Calendar now = Calendar.getInstance();
        // The year is appended after the page's day and month so the text fits dateFormat's day,
        // month, year order. If parsing the text with the current year gives a December result
        // during January, the year is lowered by one before the final parse.
        int year = now.get(Calendar.YEAR);
        // a December date seen in January belongs to the previous year
        if (datePart != null && now.get(Calendar.MONTH) == Calendar.JANUARY && parseDate((datePart + " " + year).trim()).startsWith(year + "-12"))
            year--;
        rateDate = datePart != null ? parseDate((datePart + " " + year).trim()) : "";

        String[] rows = segment.split("<tr");

        for (String row : rows) {
            boolean per100 = false;
            // The marker is stripped before parsing and remembered in per100. The row's rate is
            // then stored with nominal 100 instead of the nominal parseRow set.
            if (row.contains("PER 100 ")) {
                per100 = true;
                row = row.replace("PER 100 ", "");
            }
            RateElement e = parseRow(row, 1, -1, 2, 3);
            if (e != null) {
                if (per100) e.nominal = "100";
                // Pairs put the foreign code first, e.g. USD/SRD, matching defaultPair.
                ContentLoader.putRate(new StringBuilder().append(e.currency).append("/"), currencyCode, results, e);
            }
        }
        return results;
    }
}
