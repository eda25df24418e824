package rates.source;

import com.lanrevo.android.currencytable.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.w3c.dom.Element;

import app.currencytable.CurrencyHelper;

import app.core.ValueHolder;

import com.google.firebase.database.FirebaseDatabase;

import app.content.ContentLoader;

/**
 * <p>National Bank of the Republic of North Macedonia exchange rate source.
 */
public final class MacedoniaRateSource extends RateSource {

    /**
     * This dd.MM.yyyy format only fills the URL. Dates read from the feed use dateFormat
     * instead.
     */
    public static final SimpleDateFormat urlDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.US);

    /**
     * Creates the МКД rate source.
     */
    public MacedoniaRateSource() {

        this.sourceKey = "mkd";
        this.flagRes = R.drawable.flag_mkd;
        this.fullNameRes = R.string.source_mkd_full;
        this.continentRes = R.string.continent_europe;

        this.currencyCode = "MKD";
        this.bankName = "Народна банка на Република Северна Македонија";
        this.defaultPair = "USD" + "/" + currencyCode;
        // [DDD] appears twice, so start and end are the same day and the request covers one date.
        this.url = "https://www.nbrm.mk/KLServiceNOV/GetExchangeRate?StartDate=[DDD]&EndDate=[DDD]";
        this.siteUrl = "https://www.nbrm.mk/";

        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // This array has five entries, unlike the seven used by the other sources here.
        this.columns = new String[] { "Datum", "GetExchangeRate", "Oznaka", "Nomin", "Sreden" };

        this.supportedCodes = "AUD/BRL/CAD/CHF/CNY/CZK/DKK/EUR/GBP/HKD/HUF/IDR/ILS/INR/JPY/KRW/MXN/MYR/NOK/NZD/PHP/PLN/RON/RUB/SEK/SGD/THB/TRY/USD/ZAR/RSD";

        FirebaseDatabase c = CurrencyHelper.adConfig;
        if (c != null) {
            this.loader = ContentLoader.createLoader(new StringBuilder(), this.sourceKey, "-content", c);
            this.loader.addValueEventListener(new ValueHolder(15, this));
        }
    }

    /**
     * <p>Substitutes the {@code [DDD]} placeholder with the current date formatted as
     * {@code dd.MM.yyyy} to produce the day-specific URL.
     *
     * @return the URL string with the {@code [DDD]} token replaced by the formatted date
     */
    @Override
    public final String buildUrl() {
        // String.replace substitutes every [DDD] token, not just the first.
        return this.url.replace("[DDD]", urlDateFormat.format(new Date()));
    }

    /**
     * <p>Returns the {@code Datum} field truncated to its first 10 characters (the calendar date part).
     *
     * @param d the element supplying the date tag
     * @param tg the active tag array
     * @param fl the active tag flags
     * @return the normalized 10-character date, the text unchanged when shorter, or an empty string if the field is absent
     */
    @Override
    public final String parseValue(Element d, String[] tg, Boolean[] fl) {
        // An absent field yields an empty string rather than null.
        String text = this.getField(d, 1, tg, fl);
        if (text == null) {
            return "";
        }
        // Only the first ten characters are kept, the yyyy-MM-dd part of a longer timestamp. Text
        // shorter than ten characters is returned without parseDate.
        return text.length() < 10 ? text : parseDate(text.substring(0, 10));
    }


}
