package rates.source;

import com.lanrevo.android.currencytable.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.w3c.dom.Element;

import app.currencytable.CurrencyHelper;

import app.core.ValueHolder;

import com.google.firebase.database.FirebaseDatabase;

import app.content.ContentLoader;

/**
 * <p>Vietcombank exchange rate source (Vietnamese foreign trade bank).
 */
public final class VietnamRateSource extends RateSource {

    /**
     * Creates the Vietnamese rate source.
     */
    public VietnamRateSource() {
        this.sourceKey = "vnd";
        this.flagRes = R.drawable.flag_vnd;
        this.fullNameRes = R.string.source_vnd_full;
        this.continentRes = R.string.continent_asia;

        this.currencyCode = "VND";
        // The rows of this feed carry a sell rate beside the buy rate.
        this.inverted = true;
        this.bankName = "Ngân hàng Ngoại thương Việt Nam";
        this.defaultPair = "USD/" + this.currencyCode;
        this.url = "https://portal.vietcombank.com.vn/Usercontrols/TVPortal.TyGia/pXML.aspx?b=1";
        this.siteUrl = "https://www.vietcombank.com.vn/";

        // The value tag is Transfer, and index 3 holds the literal "1".
        this.columns = new String[] { "DateTime", "Exrate", "CurrencyCode", "1", "Transfer", "Sell", null };
        // Flags are false for the first two tags and null for the last.
        this.flags = new Boolean[] { false, false, true, true, true, true, null };

        // Single-letter fields accept unpadded numbers, such as a one-digit month or hour.
        this.dateFormat = new SimpleDateFormat("M/d/yyyy H:m:s", Locale.ENGLISH);

        this.supportedCodes = "AUD/CAD/CHF/DKK/EUR/GBP/HKD/INR/JPY/KRW/KWD/MYR/NOK/RUB/SAR/SEK/SGD/THB/USD/CNY";

        FirebaseDatabase c = CurrencyHelper.adConfig;
        if (c != null) {
            this.loader = ContentLoader.createLoader(new StringBuilder(), this.sourceKey, "-content", c);
            this.loader.addValueEventListener(new ValueHolder(15, this));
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
