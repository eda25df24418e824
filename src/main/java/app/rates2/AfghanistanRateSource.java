/*
 * Configures and scrapes an Afghan rate page. The constructor fills the inherited BaseRateSource
 * fields (display resources, codes, page addresses, date pattern and label aliases). When
 * CurrencyHelper.adConfig is set, it also attaches a ContentLoader listener for this sourceKey.
 * fetchRates downloads the page, stores the parsed update date in rateDate, cuts out the currency
 * table and turns each row into a RateElement, which ContentLoader.putRate files in a new map. It
 * returns null when the download or the table is missing; otherwise it returns the map, which may
 * be empty.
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

public final class AfghanistanRateSource extends BaseRateSource {
    public AfghanistanRateSource() {
        this.continentRes = R.string.continent_asia;
        this.flagRes = R.drawable.flag_afn;
        this.sourceKey = "afn";
        this.fullNameRes = R.string.source_afn_full;
        this.currencyCode = "AFN";
        this.inverted = true;
        this.bankName = "\u062f\u0627\u0641\u063a\u0627\u0646\u0633\u062a\u0627\u0646 \u0628\u0627\u0646\u06a9";
        this.defaultPair = "USD/AFN";
        this.url = "https://dab.gov.af/exchange-rates";
        this.siteUrl = "https://dab.gov.af/";
        this.dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        HashMap hashMap = new HashMap();
        this.codeAliases = hashMap;
        // Keys are the row labels as the page prints them, currency symbols included, mapped to
        // ISO codes; for example "IRAN Toman" becomes IRR.
        hashMap.put("USD$", "USD");
        this.codeAliases.put("EURO\u20ac", "EUR");
        this.codeAliases.put("POUND\u00a3", "GBP");
        this.codeAliases.put("SWISS\u20a3", "CHF");
        this.codeAliases.put("INDIAN Rs.", "INR");
        this.codeAliases.put("IRAN Toman", "IRR");
        this.codeAliases.put("CNY\u00a5", "CNY");
        this.codeAliases.put("SAUDI RIYAL", "SAR");
        this.codeAliases.put("UAE DIRHAM", "AED");
        this.codeAliases.put("PAKISTAN Rs.", "PKR");
        this.supportedCodes = "USD/EUR/GBP/CHF/INR/IRR/CNY/SAR/AED/PKR";
        FirebaseDatabase appContext = CurrencyHelper.adConfig;
        if (appContext != null) {
            (this.loader = ContentLoader.createLoader(new StringBuilder(), this.sourceKey, "-content", appContext)).addValueEventListener(new ValueHolder(15, this));
        }
    }

    @Override // app.rates2.BaseRateSource
    public final Map fetchRates() {
        String date;
        HashMap hashMap = new HashMap();
        String fetchText = HttpFetcher.instance.fetchText(this.url, null);
        // A null body means the download failed, so nothing is parsed and rateDate keeps its
        // previous value.
        if (fetchText == null) {
            return null;
        }
        String cleaned = BaseRateSource.cleanHtml(CurrencyRates.extractBetween(fetchText, ">Last updated: ", "<"));
        if (cleaned == null) {
            date = "";
        } else {
            date = parseDate(cleaned);
        }
        // rateDate is set before the table check, so it holds this page's date even when the
        // method then returns null; a missing label gives an empty string rather than null.
        this.rateDate = date;
        String extractBetween = CurrencyRates.extractBetween(fetchText, "Currency</th>", "</table>");
        if (extractBetween == null) {
            return null;
        }
        String[] split = extractBetween.split("<tr");
        for (String str : split) {
            // The test counts the pieces of the whole table, not of this row, so a table that
            // splits into five or fewer pieces yields no rates and an empty map.
            if (split.length > 5) {
                RateElement rateElement = parseRow(str, 1, -1, 5, 4);
                if (rateElement != null) {
                    if ("IRR".equals(rateElement.currency)) {
                        // The IRR line is the toman quote, and one toman is ten rials, so the
                        // quote is marked as per 10 units whatever nominal the row gave.
                        rateElement.nominal = "10";
                    }
                    ContentLoader.putRate(new StringBuilder().append(rateElement.currency).append("/"), this.currencyCode, hashMap, rateElement);
                }
            }
        }
        return hashMap;
    }
}
