package rates.source;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Day-specific URL builder.
 */
public final class DailyUrlRateSource extends RateSource {

    /** ISO date format appended directly to the URL. */
    public static final SimpleDateFormat urlDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    /** {@inheritDoc} Results in: {@code <url>yyyy-MM-dd} using urlDateFormat. */
    @Override
    public final String buildUrl() {
        // The date uses the device's default time zone, so the URL changes at local midnight.
        return this.url + urlDateFormat.format(new Date());
    }
}
