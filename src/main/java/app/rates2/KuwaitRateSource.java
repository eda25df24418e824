/*
 * Scrapes the Kuwaiti rate list. The constructor sets the inherited source fields, a long list of
 * supported codes and a VEF-to-VED alias. When CurrencyHelper.adConfig is set, it also attaches a
 * ContentLoader listener. fetchRates downloads the full list, parses the date after "Updated |",
 * then splits the rate block into per-currency divs. From each div it reads the code from the flag
 * image file name and the value from the "val" span. Each value is stored with a nominal of 1000
 * through ContentLoader.putRate; a missing or empty page, or a missing block, gives null.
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

public final class KuwaitRateSource extends BaseRateSource {
    public KuwaitRateSource() {
        this.continentRes = R.string.continent_asia;
        this.flagRes = R.drawable.flag_kwd;
        this.sourceKey = "kwd";
        this.fullNameRes = R.string.source_kwd_full;
        this.currencyCode = "KWD";
        this.bankName = "\u0628\u0646\u0643 \u0627\u0644\u0643\u0648\u064a\u062a \u0627\u0644\u0645\u0631\u0643\u0632\u064a";
        this.defaultPair = "USD/KWD";
        this.url = "https://www.cbk.gov.kw/en/monetary-policy/market-operations/exchange-rates?showAll=yes";
        this.siteUrl = "https://www.cbk.gov.kw/";
        HashMap hashMap = new HashMap();
        this.codeAliases = hashMap;
        // The image file names still use VEF, while results are stored under VED, which is the
        // code supportedCodes lists.
        hashMap.put("VEF", "VED");
        this.dateFormat = new SimpleDateFormat("EEE dd.MM.yyyy", Locale.ENGLISH);
        this.supportedCodes = "USD/GBP/JPY/CHF/EUR/SAR/BHD/AED/QAR/OMR/BDT/ARS/BBD/EGP/GHS/MAD/SBD/BND/AUD/MNT/BTN/TZS/HTG/LKR/VND/AZN/LBP/RON/DJF/SEK/DOP/CVE/ZAR/MGA/KMF/MMK/GEL/ISK/RUB/CUP/PAB/BAM/KHR/BMD/DKK/THB/MOP/BOB/CLP/LAK/UGX/BRL/INR/CNY/NZD/MDL/PEN/IQD/NGN/MYR/WST/SCR/RSD/AFN/KES/LRD/NOK/SRD/PHP/UAH/GNF/JMD/CAD/UYU/CZK/GTQ/SZL/BZD/SYP/SDG/CDF/HKD/ZMW/KGS/MXN/CRC/MVR/PKR/KPW/BSD/TRY/MUR/NIO/SGD/HUF/PLN/ALL/ETB/COP/DZD/TND/BWP/IDR/LYD/LSL/KZT/UZS/IRR/MZN/TWD/FJD/MWK/SLL/VED/AMD/RWF/GYD/ERN/JOD/KRW/NPR/SOS/NAD/MRU/YER/HNL/AOA/GMD/BIF/PYG/SVC/PGK";
        FirebaseDatabase appContext = CurrencyHelper.adConfig;
        if (appContext != null) {
            (this.loader = ContentLoader.createLoader(new StringBuilder(), this.sourceKey, "-content", appContext)).addValueEventListener(new ValueHolder(15, this));
        }
    }

    @Override // app.rates2.BaseRateSource
    public final Map fetchRates() {
        String date;
        HashMap hashMap = new HashMap();
        HttpFetcher httpFetcher = HttpFetcher.instance;
        String str = this.url;
        String fetchText = httpFetcher.fetchText(str, null);
        // An empty body is treated like a failed download, since nothing could be parsed from it.
        if (fetchText == null || fetchText.isEmpty()) {
            return null;
        }
        String cleaned = BaseRateSource.cleanHtml(CurrencyRates.extractBetween(fetchText, "<h4>Updated |", "<"));
        if (cleaned == null) {
            date = "";
        } else {
            date = parseDate(cleaned.trim());
        }
        this.rateDate = date;
        String extractBetween2 = CurrencyRates.extractBetween(fetchText, "<div class=\"list-rates\">", "<div class=\"article-meta-footer\">");
        if (extractBetween2 == null) {
            return null;
        }
        for (String str2 : extractBetween2.split("<div class=\"list-rate\">")) {
            // The code is the file name between "images/" and the next hyphen; for example
            // "images/usd-..." gives "usd", which is uppercased to USD.
            String extractBetween3 = CurrencyRates.extractBetween(str2, "images/", "-");
            if (extractBetween3 != null) {
                // Locale.US keeps the uppercasing independent of the device language, which
                // matters for letters such as i under a Turkish locale.
                String upperCase = extractBetween3.toUpperCase(Locale.US);
                if (this.codeAliases.containsKey(upperCase)) {
                    upperCase = (String) this.codeAliases.get(upperCase);
                }
                String cleanedRate = BaseRateSource.cleanHtml(CurrencyRates.extractBetween(str2, "<span class=\"val\">", "</span>"));
                if (cleanedRate != null) {
                    // Each value is recorded as the price of 1000 units of the foreign currency,
                    // not of 1.
                    RateElement rateElement = new RateElement(upperCase, "1000", cleanedRate);
                    ContentLoader.putRate(ContentLoader.builderOf(upperCase, "/"), this.currencyCode, hashMap, rateElement);
                }
            }
        }
        return hashMap;
    }
}
