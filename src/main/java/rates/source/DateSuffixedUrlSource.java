package rates.source;

import java.util.Date;

/** Appends today’s date and the {@code .xml} extension to the base URL. */
public final class DateSuffixedUrlSource extends RateSource {

    /**
     * Each call formats the current moment, so the URL changes when the device's local date
     * changes.
     */
    @Override
    public final String buildUrl() {
        // The result is url, then the date in dateFormat, then ".xml".
        return url + dateFormat.format(new Date()) + ".xml";
    }
}
