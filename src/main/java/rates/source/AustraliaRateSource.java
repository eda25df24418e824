package rates.source;

import com.lanrevo.android.currencytable.R;

import app.currencytable.CurrencyHelper;
import app.currencytable.HttpFetcher;

import callbacks.SourceCallback;

import data.AppContext;

import loader.ContentLoader;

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

        // The constructor sets every field before the content request at the end, because that
        // request is handed this object.
        this.id = "aud";
        this.iconId = R.drawable.flag_aud;
        this.nameId = R.string.source_aud_full;
        this.continentId = R.string.continent_oceania;

        this.currency = "AUD";
        this.nominal = 1;
        this.bankName = "Reserve Bank of Australia";
        this.label = this.currency + "/USD";
        this.url = "https://www.rba.gov.au/rss/rss-cb-exchange-rates.xml";
        // This proxied form of the feed address, with UTF-8 as the charset, is the value stored in
        // url.
        this.url = HttpFetcher.buildProxyUrl("https://www.rba.gov.au/rss/rss-cb-exchange-rates.xml", "UTF-8");
        this.siteUrl = "https://www.rba.gov.au/";
        this.tags = new String[] { "cb:period", "item", "cb:targetCurrency", "1", "cb:value", null, "cb:period" };


        this.feedDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        this.codeAliases = new HashMap<>();
        // The feed's SDR code is stored under XDR, which is the form listed in supportedCodes.
        this.codeAliases.put("SDR", "XDR");

        this.supportedCodes = "PHP/CAD/CHF/CNY/EUR/GBP/HKD/IDR/INR/JPY/KRW/MYR/NZD/SGD/THB/TWD/USD/VND/XDR/PGK";


        AppContext c = CurrencyHelper.appContext;
        if (c != null) {
            // Without an app context, no cached content is loaded and no SourceCallback is
            // registered.
            this.contentRequest = ContentLoader.load(new StringBuilder(), this.id, "-content", c);
            this.contentRequest.observe(new SourceCallback(15, this));
        }
    }

}
