package rates.source;

import java.util.Date;

/** Appends today’s date to the base URL. */
public final class UrlDateSource extends RateSource {

    /** {@inheritDoc} Results in: {@code <url><date in feedDateFormat>}. */
    @Override
    public final String buildUrl() {
        // The date uses the device's default time zone, so the day follows local midnight.
        return this.url + this.feedDateFormat.format(new Date());
    }
}
