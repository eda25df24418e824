/*
 * Configures the Reserve Bank of Australia source entirely in its constructor, filling inherited
 * RateSource fields with identity, resources, feed address, column tags, date pattern, a code
 * alias and the supported codes. When CurrencyHelper.adConfig is set, a content loader keyed by
 * sourceKey gets a ValueHolder for this source. No method is overridden, so fetching and parsing
 * run as RateSource defines them.
 */
package rates.source;

import com.lanrevo.android.currencytable.R;

import app.currencytable.CurrencyHelper;
import app.currencytable.HttpFetcher;

import app.core.ValueHolder;

import com.google.firebase.database.FirebaseDatabase;

import app.content.ContentLoader;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * <p>Reserve Bank of Australia exchange rate source.
 */
public final class AustraliaRateSource extends RateSource {

    /**
     * Creates the Australian rate source.
     */
    public AustraliaRateSource() {

        this.sourceKey = "aud";
        this.flagRes = R.drawable.flag_aud;
        this.fullNameRes = R.string.source_aud_full;
        this.continentRes = R.string.continent_oceania;

        this.currencyCode = "AUD";
        this.mode = 1;
        this.bankName = "Reserve Bank of Australia";
        // This gives "AUD/USD", with this source's own currency first.
        this.defaultPair = this.currencyCode + "/USD";
        this.url = "https://www.rba.gov.au/rss/rss-cb-exchange-rates.xml";
        // This assignment replaces the plain feed address set just before, so url holds the
        // address returned by buildProxyUrl.
        this.url = HttpFetcher.buildProxyUrl("https://www.rba.gov.au/rss/rss-cb-exchange-rates.xml", "UTF-8");
        this.siteUrl = "https://www.rba.gov.au/";
        this.columns = new String[] { "cb:period", "item", "cb:targetCurrency", "1", "cb:value", null, "cb:period" };


        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        this.codeAliases = new HashMap<>();
        // The feed's SDR code is renamed XDR, which is the code listed in supportedCodes.
        this.codeAliases.put("SDR", "XDR");

        this.supportedCodes = "PHP/CAD/CHF/CNY/EUR/GBP/HKD/IDR/INR/JPY/KRW/MYR/NZD/SGD/THB/TWD/USD/VND/XDR/PGK";


        FirebaseDatabase c = CurrencyHelper.adConfig;
        if (c != null) {
            // Without an app context, no cached content is loaded and no ValueHolder is
            // registered.
            this.loader = ContentLoader.createLoader(new StringBuilder(), this.sourceKey, "-content", c);
            this.loader.addValueEventListener(new ValueHolder(15, this));
        }
    }

}
