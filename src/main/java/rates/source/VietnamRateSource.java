package rates.source;

import com.lanrevo.android.currencytable.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.w3c.dom.Element;

import app.currencytable.CurrencyHelper;

import callbacks.SourceCallback;

import data.AppContext;

import loader.ContentLoader;

/**
 * <p>Vietcombank exchange rate source (Vietnamese foreign trade bank).
 */
public final class VietnamRateSource extends RateSource {

    /**
     * Creates the Vietnamese rate source.
     */
    public VietnamRateSource() {
        this.id = "vnd";
        this.iconId = R.drawable.flag_vnd;
        this.nameId = R.string.source_vnd_full;
        this.continentId = R.string.continent_asia;

        this.currency = "VND";
        // Rates from this feed are flagged as reversed relative to the other sources.
        this.reversed = true;
        this.bankName = "Ngân hàng Ngoại thương Việt Nam";
        this.label = "USD/" + this.currency;
        this.url = "https://portal.vietcombank.com.vn/Usercontrols/TVPortal.TyGia/pXML.aspx?b=1";
        this.siteUrl = "https://www.vietcombank.com.vn/";

        // The value tag is Transfer, and index 3 holds the literal "1".
        this.tags = new String[] { "DateTime", "Exrate", "CurrencyCode", "1", "Transfer", "Sell", null };
        // Flags are false for the first two tags and null for the last.
        this.flags = new Boolean[] { false, false, true, true, true, true, null };

        // Single-letter fields accept unpadded numbers, such as a one-digit month or hour.
        this.feedDateFormat = new SimpleDateFormat("M/d/yyyy H:m:s", Locale.ENGLISH);

        this.supportedCodes = "AUD/CAD/CHF/DKK/EUR/GBP/HKD/INR/JPY/KRW/KWD/MYR/NOK/RUB/SAR/SEK/SGD/THB/USD/CNY";

        AppContext c = CurrencyHelper.appContext;
        if (c != null) {
            this.contentRequest = ContentLoader.load(new StringBuilder(), this.id, "-content", c);
            this.contentRequest.observe(new SourceCallback(15, this));
        }
    }

    /**
     * <p>Delegates to {@code super}, then strips commas from the value.
     *
     * @param d the rate element
     * @param name the attribute name
     * @return the resolved attribute value with commas removed, or {@code null} on missing data
     */
    @Override
    public final String getAttribute(Element d, String name) {
        String value = super.getAttribute(d, name);
        // Commas are removed, so "23,450" becomes "23450". A null value is returned as null.
        return value == null ? value : value.replace(",", "");
    }


}
