package rates.source;

import org.w3c.dom.Element;

/**
 * Derives the cache date from the {@code id} attribute of the first {@code <dailyrates>} element.
 */
public final class DailyRatesIdSource extends RateSource {

    /** Returns the normalized id attribute of the first {@code <dailyrates>} node. */
    @Override
    public final String parseValue(Element e, String[] tg, Boolean[] fl) {
        // This requires at least one dailyrates element carrying an id attribute.
        return parseDate(e.getElementsByTagName("dailyrates").item(0)
                .getAttributes().getNamedItem("id").getNodeValue());
    }
}
