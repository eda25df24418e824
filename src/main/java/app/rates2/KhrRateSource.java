/*
 * Scrapes one HTML page of rates against KHR and turns it into RateElement entries stored through
 * ContentLoader.putRate. The constructor sets the source's identity, URL, date format, alias table
 * and supported codes, and it registers a content listener only when CurrencyHelper.adConfig
 * exists. fetchRates cuts one region out of the page and reads the rate date and a separate USD
 * headline rate from it. It then parses every table row in that same region. A failed download or
 * a missing region yields null, while a region with no usable rows yields a map without table
 * rates.
 */
package app.rates2;

import app.currencytable.CurrencyHelper;
import app.currencytable.CurrencyRates;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;
import app.core.ValueHolder;

import com.lanrevo.android.currencytable.R;

import app.content.ContentLoader;

import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * KHR rate source: National Bank of Cambodia.
 * https://www.nbc.gov.kh/english/economic_research/exchange_rate.php
 */
public final class KhrRateSource extends BaseRateSource {

    public KhrRateSource() {
        this.sourceKey = "khr";
        this.fullNameRes = R.string.source_khr_full;
        this.flagRes = R.drawable.flag_khr;
        this.continentRes = R.string.continent_asia;
        this.currencyCode = "KHR";
        this.bankName = "National Bank of Cambodia";
        this.defaultPair = "USD/" + this.currencyCode;
        this.url = "https://www.nbc.gov.kh/english/economic_research/exchange_rate.php";
        this.siteUrl = "https://www.nbc.org.kh/";
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        this.codeAliases = new HashMap<>();
        this.codeAliases.put("SDR/KHR", "XDR");
        this.supportedCodes = "USD/AUD/CAD/CHF/CNY/CNH/EUR/GBP/HKD/IDR/INR/JPY/KRW/LAK/MMK/MYR/NZD/PHP/XDR/SEK/SGD/THB/TWD/VND/NGN/SAR/ZAR/AED/DKK";

        // The loader and its listener are set up here only when a FirebaseDatabase config is
        // available.
        FirebaseDatabase config = CurrencyHelper.adConfig;
        if (config != null) {
            this.loader = ContentLoader.createLoader(new StringBuilder(), this.sourceKey, "-content", config);
            this.loader.addValueEventListener(new ValueHolder(15, this));
        }
    }

    @Override
    public final Map fetchRates() {
        Map<String, RateElement> result = new HashMap<>();

        String html = HttpFetcher.instance.fetchText(this.url, null);
        if (html == null) {
            return null;
        }

        // Block between the rate date and the official exchange rate link
        String marker = "Official Exchange Rate</a>";
        // Every later lookup works inside this region. If the page loses either boundary text, the
        // whole fetch returns null instead of a partial map.
        String region = CurrencyRates.extractBetween(html, "Exchange Rate on :", marker);
        if (region == null) {
            return null;
        }

        String dateStr = cleanHtml(CurrencyRates.extractBetween(region, " ", "</font>"));
        // A missing date span sets rateDate to an empty string rather than keeping the previous
        // fetch's date.
        this.rateDate = dateStr == null ? "" : this.parseDate(dateStr.trim());

        // USD official exchange rate
        String usdHeader = "Official Exchange Rate :";
        String usdSlice = CurrencyRates.extractBetween(region, usdHeader, "</font>");
        // The USD rate sits outside the table rows, so it is added on its own with nominal 1.
        // Commas are stripped first, so 4,100 is stored as 4100.
        if (usdSlice != null) {
            usdSlice = usdSlice.replace(",", "");
            String usdRateVal = cleanHtml(usdSlice);
            RateElement usdElem = new RateElement("USD", "1", usdRateVal);
            ContentLoader.putRate(new StringBuilder().append(usdElem.currency).append("/"), this.currencyCode, result, usdElem);
        }

        // Parse the table rows
        String[] rawRows = region.split("<tr");
        for (String raw : rawRows) {
            // Thousands separators are removed from the whole row before parseRow sees it. Pieces
            // that parseRow turns down come back null and are skipped.
            String row = raw.replaceAll(",", "");

            RateElement rateElem = parseRow(row, 2, 3, 6, -1);
            if (rateElem == null) {
                continue;
            }

            // Strip the thousands suffix from the unit
            rateElem.nominal = rateElem.nominal.replace(",000", "");
            ContentLoader.putRate(new StringBuilder().append(rateElem.currency).append("/"), this.currencyCode, result, rateElem);
        }

        return result;
    }
}
