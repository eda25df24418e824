package rates.source;

import org.w3c.dom.Element;

/** For one tag keeps only the text between the ‘= ’ separator and the next space. */
public final class EqualsPrefixRateSource extends RateSource {

    /**
     * {@inheritDoc}
     *
     * <p>If {@code field} matches {@code columns[3]}, the substring is carved out
     * starting right after {@code "= "} and ending at the next space.
     */
    @Override
    public final String getText(Element e, String field) {
        String result = super.getText(e, field);
        if(result == null) return null;
        if(field.equals(this.columns[3])) {
            // For example, "1 USD = 3.67 AED" gives "3.67". A space must follow the value, or
            // substring throws.
            int p = result.indexOf("= ") + 2;
            result = result.substring(p, result.indexOf(" ", p));
        }
        return result;
    }
}
