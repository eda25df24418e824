package rates.source;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Picks the first {@code time} attribute found on any {@code tg[1]} node in the iteration set.
 */
public final class TimeAttributeRateSource extends RateSource {

    /** Returns the normalized {@code time} attribute of the first tag-1 node where it is present, else empty. */
    @Override
    public final String parseValue(Element e, String[] tg, Boolean[] fl) {
        // Nodes are searched in document order among all descendants named tg[1].
        NodeList nodes = e.getElementsByTagName(tg[1]);
        for(int i = 0; i < nodes.getLength(); i++) {
            Node time = nodes.item(i).getAttributes().getNamedItem("time");
            // Nodes without a time attribute are skipped.
            if(time != null) {
                return parseDate(time.getNodeValue());
            }
        }
        // When no node has a time attribute, this returns an empty string rather than null.
        return "";
    }
}
