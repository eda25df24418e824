/*
 * Scrapes the Central Bank of Sudan exchange-rate page and stores each row's rate against the
 * Sudanese pound. The constructor describes the source, maps both English and Arabic labels to
 * codes, and attaches a content loader when CurrencyHelper.adConfig exists. fetchRates reads the
 * date, takes the first table, skips rows mentioning UAPTA and parses the remaining rows with
 * parseRow.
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
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class SudanRateSource extends BaseRateSource {
    public SudanRateSource() {
        sourceKey = "sdg";
        fullNameRes = R.string.source_sdg_full;
        flagRes = R.drawable.flag_sdg;
        continentRes = R.string.continent_africa;
        currencyCode = "SDG";
        bankName = "بنك السودان المركزي";
        inverted = false;
        defaultPair = "USD/" + currencyCode;

        url = "https://cbos.gov.sd/en/exchange-rates/";
        siteUrl = "https://www.cbos.gov.sd/";
        // Dates are day first: "05/03/" followed by the year reads as day 5 of month 3.
        dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

        // Several labels share a code: "Qatar Riyal" and "Riyal Qatar" both give QAR, and each
        // English label has an Arabic counterpart with the same code. Lookup is exact and
        // case-sensitive.
        HashMap<String, String> nameToCode = codeAliases = new HashMap<>();
        nameToCode.put("Japanese Yen", "JPY");
        nameToCode.put("Sterling Pound", "GBP");
        nameToCode.put("Swiss Franc", "CHF");
        nameToCode.put("Canadian Dollar", "CAD");
        nameToCode.put("Swedish Kronor", "SEK");
        nameToCode.put("Norwagian Kroner", "NOK");
        nameToCode.put("Danish Krone", "DKK");
        nameToCode.put("Kuwait Dinar", "KWD");
        nameToCode.put("Saudi Riyal", "SAR");
        nameToCode.put("U.A.E Dirham", "AED");
        nameToCode.put("Qatar Riyal", "QAR");
        nameToCode.put("Riyal Qatar", "QAR");
        nameToCode.put("Bahrain Dinar", "BHD");
        nameToCode.put("Omani Riyal", "OMR");
        nameToCode.put("Egypt", "EGP");
        nameToCode.put("Euro", "EUR");

        // Arabic names
        nameToCode.put("الدولار", "USD");
        nameToCode.put("الين الياباني", "JPY");
        nameToCode.put("الجنيه الاسترليني", "GBP");
        nameToCode.put("الفرنك السويسري", "CHF");
        nameToCode.put("الدولار الكندي", "CAD");
        nameToCode.put("كرونة السويدية", "SEK");
        nameToCode.put("الكرونة النرويجية", "NOK");
        nameToCode.put("الكرون الدنماركي", "DKK");
        nameToCode.put("الدينار الكويتي", "KWD");
        nameToCode.put("الريال السعودي", "SAR");
        nameToCode.put("الدرهم الاماراتي", "AED");
        nameToCode.put("ريال قطر", "QAR");
        nameToCode.put("الريال القطري", "QAR");
        nameToCode.put("الدينار البحريني", "BHD");
        nameToCode.put("ريال عماني", "OMR");
        nameToCode.put("الدولار الحسابي (مصر)", "EGP");
        nameToCode.put("اليورو", "EUR");

        supportedCodes = "USD/JPY/GBP/CHF/CAD/SEK/NOK/DKK/KWD/SAR/AED/QAR/BHD/OMR/EGP/EUR/XAG";

        if (CurrencyHelper.adConfig != null) {
            loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", CurrencyHelper.adConfig);
            loader.addValueEventListener(new ValueHolder(15, this));
        }
    }

    @Override
    public Map fetchRates() {
        Map results = new HashMap<>();
        String html = HttpFetcher.instance.fetchText(url, null);
        // Only a failed download returns null; a page without a table yields an empty map.
        if (html == null) return null;

        String datePart = CurrencyRates.extractBetween(html, "xsd:dateTime", "</div>");
        // The date text runs from the "xsd:dateTime" marker to the next "</div>". When the marker
        // is absent, rateDate is set to the empty string.
        rateDate = datePart == null ? "" : parseDate(cleanHtml(datePart));

        String[] tables = html.split("<table");
        // Index 1 is the text from the first "<table" to the second one, or to the end of the
        // page. With no table, the empty string produces no parsed rows.
        String table = tables.length > 1 ? tables[1] : "";
        String[] rows = table.split("<tr");

        for (String row : rows) {
            if (row.contains("UAPTA")) continue;
            // The arguments 1, -1, 4 and -1 are passed to parseRow; a null result leaves the row
            // out.
            RateElement e = parseRow(row, 1, -1, 4, -1);
            if (e != null) {
                // The foreign code is put first and SDG second, e.g. USD/SDG, matching
                // defaultPair.
                ContentLoader.putRate(new StringBuilder().append(e.currency).append("/"), currencyCode, results, e);
            }
        }

        return results;
    }

}
