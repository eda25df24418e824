package rates.source;

import org.w3c.dom.Element;

/** Post-processes fields: truncates the index-3 field to three characters and removes commas from the index-5 field. */
public final class FieldTrimmingRateSource extends RateSource {

    /**
     * {@inheritDoc}
     *
     * <p>Applies {@code substring(0, 3)} to the index-3 field
     * and strips commas from the index-5 field.
     *
     * @param e the element to read from
     * @param f the field index
     * @param tg the active tag array
     * @param fl the active tag flags
     * @return the field contents with the per-index post-processing applied, or {@code null} if absent
     */
    @Override
    public final String getField(Element e, int f, String[] tg, Boolean[] fl) {
        String result = super.getField(e, f, tg, fl);
        // Only text longer than three characters is cut, so "USDollar" becomes "USD" and "EU"
        // stays "EU".
        if(f == 3 && result != null && result.length() > 3) result = result.substring(0, 3);
        // replaceAll treats "," as a literal comma, so "1,234.5" becomes "1234.5". Other indices
        // pass through unchanged.
        return (f == 5 && result != null) ? result.replaceAll(",", "") : result;
    }
}
