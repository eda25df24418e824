package rates.source;

import org.w3c.dom.Element;

/**
 * This source supplies a fixed code when the code field is missing.
 */
public final class GoldRateSource extends RateSource {

    /** Falls back to {@code "XAu"} when the index-3 field is absent. */
    @Override
    public final String getField(Element e, int f, String[] tg, Boolean[] fl) {
        String result = super.getField(e, f, tg, fl);
        // Only index 3 gets the "XAu" fallback. Nulls at other indices pass through unchanged.
        if(f == 3 && result == null) result = "XAu";
        return result;
    }

}
