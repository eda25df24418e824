package rates.source;

import java.util.Date;

/** Appends today’s date to the base URL. */
public final class HtmlDateRateSource extends RateSource {

    /** {@inheritDoc} Results in: {@code <url><date in dateFormat>}. */
    @Override
    public final String buildUrl() {
        // The date uses the device's default time zone, so the day follows local midnight.
        return this.url + this.dateFormat.format(new Date());
    }
}
