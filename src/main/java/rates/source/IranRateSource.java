package rates.source;

import com.lanrevo.android.currencytable.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import org.w3c.dom.Element;

import app.currencytable.CurrencyHelper;

import app.core.ValueHolder;

import com.google.firebase.database.FirebaseDatabase;

import app.content.ContentLoader;

/**
 * <p>Iran's Central Bank exchange rate source.
 */
public final class IranRateSource extends RateSource {

    /**
     * Creates the Iran rate source.
     */
    public IranRateSource() {

        this.sourceKey = "irr";
        this.flagRes = R.drawable.flag_irr;
        this.fullNameRes = R.string.source_irr_full;
        this.continentRes = R.string.continent_asia;

        this.currencyCode = "IRR";
        // Unlike most sources here, mode is 2.
        this.mode = 2;
        this.bankName = "\u0628\u0627\u0646\u06a9 \u0645\u0631\u06a9\u0632\u06cc \u062c\u0645\u0647\u0648\u0631\u06cc \u0627\u0633\u0644\u0627\u0645\u06cc \u0627\u064a\u0631\u0627\u0646\u200e";
        this.defaultPair = "USD" + "/" + currencyCode;
        this.url = "https://www.cbi.ir/ExRatesRss.aspx?ln=en";
        this.siteUrl = "https://www.cbi.ir/";

        // Both code and unit come from the category text, which getField splits by index.
        this.columns = new String[] { "pubDate", "item", "category", "category", "description", null, "pubDate" };
        this.dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
        this.codeAliases = new HashMap<>();
        // The feed's VES code is stored as VED, the form listed in supportedCodes.
        this.codeAliases.put("VES", "VED");

        this.supportedCodes = "AED/AFN/AMD/AUD/AZN/BDT/BHD/BYN/CAD/CHF/CNY/DKK/EUR/GBP/GEL/HKD/IDR/INR/IQD/JOD/JPY/KRW/KWD/KZT/LKR/LYD/MMK/MYR/NOK/NPR/NZD/OMR/PHP/PKR/QAR/RUB/SAR/SEK/SGD/SYP/THB/TJS/TMT/TRY/USD/ZAR/VED";

        FirebaseDatabase c = CurrencyHelper.adConfig;
        if (c != null) {
            this.loader = ContentLoader.createLoader(new StringBuilder(), this.sourceKey, "-content", c);
            this.loader.addValueEventListener(new ValueHolder(15, this));
        }
    }

    /**
     * <p>Returns the field text; the index-3 field is cut to its first three characters,
     * the index-4 field loses its first three characters, or becomes {@code "1"} when it
     * is absent or not longer than three characters.
     *
     * @param e the RSS item
     * @param f the field index
     * @param tg the active tag array
     * @param fl the active tag flags
     * @return the field contents with the per-index post-processing applied, or {@code null} if absent
     */
    @Override
    public final String getField(Element e, int f, String[] tg, Boolean[] fl) {
        String result = super.getField(e, f, tg, fl);
        // At index 3, "JPY100" becomes "JPY". Text of three characters or fewer is kept as is.
        if(f == 3 && result != null && result.length() > 3) result = result.substring(0, 3);
        // At index 4, "JPY100" becomes "100". Both "USD" and null become "1", so a unit is never
        // missing.
        if(f == 4) result = (result == null || result.length() <= 3) ? "1" : result.substring(3);
        return result;
    }


}
