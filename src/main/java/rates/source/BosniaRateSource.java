package rates.source;

import com.lanrevo.android.currencytable.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.w3c.dom.Element;

import app.currencytable.CurrencyHelper;

import app.core.ValueHolder;

import com.google.firebase.database.FirebaseDatabase;

import app.content.ContentLoader;

/**
 * <p>Central Bank of Bosnia and Herzegovina exchange rate source.
 */
public final class BosniaRateSource extends RateSource {

    /**
     * This MM/dd/yyyy format is used only to build the request URL. Parsing feed dates uses
     * dateFormat.
     */
    public static final SimpleDateFormat urlDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);

    /** Calendar used to compute the target date. */
    public final Calendar calendar;

    /**
     * Creates the Bosnian rate source.
     */
    public BosniaRateSource() {
        sourceKey  = "bam";
        flagRes    = R.drawable.flag_bam;
        fullNameRes = R.string.source_bam_full;
        continentRes = R.string.continent_europe;
        currencyCode = "BAM";
        bankName   = "Centralna banka Bosna i Hercegovina";
        defaultPair = "USD" + "/" + currencyCode;
        url        = "https://www.cbbh.ba/CurrencyExchange/GetXml?date=";
        siteUrl         = "https://www.cbbh.ba/";
        // This pattern expects a space between date and time, which is why parseValue replaces
        // 'T'.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        columns = new String[] { "Date", "CurrencyExchangeItem", "AlphaCode", "Units", "Middle", null, null };
        supportedCodes = "EUR/AUD/CAD/CZK/DKK/HUF/JPY/NOK/SEK/CHF/TRY/GBP/USD/RUB/CNY/RSD/XDR";

        // buildUrl sets the calendar to the current time, so each request asks for that day.
        calendar = Calendar.getInstance();
        FirebaseDatabase c = CurrencyHelper.adConfig;
        if (c != null) {
            // Without an app context, no cached content is loaded and no ValueHolder is
            // registered.
            loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", c);
            loader.addValueEventListener(new ValueHolder(15, this));
        }
    }

    /**
     * <p>Returns the CBBH XML endpoint suffixed with the query date.
     *
     * @return the URL string
     */
    @Override
    public final String buildUrl() {
        this.calendar.setTimeInMillis(System.currentTimeMillis());
        return url + urlDateFormat.format(this.calendar.getTime());
    }

    /**
     * <p>Returns the date field with the literal {@code 'T'} separator replaced by a space.
     *
     * @param d the element supplying the timestamp
     * @param tg the active tag array
     * @param fl the active tag flags
     * @return the normalized cache date, or {@code null} if the field is absent
     */
    @Override
    public final String parseValue(Element d, String[] tg, Boolean[] fl) {
        String text = this.getField(d, 1, tg, fl);
        // Every 'T' in the text is replaced, so an ISO timestamp fits "yyyy-MM-dd HH:mm:ss". An
        // absent field gives null here, not an empty string.
        return (text == null) ? null : parseDate(text.replace("T", " "));
    }


}
