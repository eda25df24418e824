package rates.source;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Builds a query window covering a fixed period around today. */
public final class DateRangeRateSource extends RateSource {

    /**
     * Dates are written as dd/MM/yyyy in both query parameters.
     */
    public static final SimpleDateFormat urlDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

    /** {@inheritDoc} Appends {@code date_req1=<today-13days>&date_req2=<today+2days>} to metalUrl. */
    @Override
    public final String buildQuery() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -13);
        String start = urlDateFormat.format(cal.getTime());
        // Adding 15 to a calendar already moved back 13 lands on today plus 2, a window of 16
        // days.
        cal.add(Calendar.DATE, 15);
        String end = urlDateFormat.format(cal.getTime());
        // No separator is added before date_req1, so metalUrl must already end in "?" or "&".
        return new StringBuilder()
                .append(metalUrl)
                .append("date_req1=").append(start)
                .append("&date_req2=").append(end)
                .toString();
    }
}
