package rates.source;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.currencytable.CurrencyRates;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;

/**
 * A source whose rates come as XML: one element per rate, its fields read from child elements or
 * attributes named by columns.
 */
public abstract class RateSource extends CurrencyRates {

    /** The tags of Date, Item, CharCode, Nominal, Value, ValueSell and ItemDate; a Nominal starting with "1" is the nominal itself. */
    public String[] columns;
    /** Per tag: true reads an attribute, false the child element's text, null the item's first child. */
    public Boolean[] flags = new Boolean[] { false, false, false, false, false, false, false };
    /** A second feed, read after the first; its rates replace those of the first with the same pair. */
    public String metalUrl;
    public String[] metalColumns;
    public Boolean[] metalFlags = new Boolean[] { false, false, false, false, false, false, false };

    @Override
    public Map<String, RateElement> fetchRates() {
        Map<String, RateElement> map = new HashMap<>();
        if (parseRates(map, buildUrl(), columns, flags) == null) {
            return null;
        }
        if (metalUrl != null) {
            parseRates(map, buildQuery(), metalColumns, metalFlags);
        }
        return map;
    }

    /** The address of the second feed. */
    public String buildQuery() {
        return metalUrl;
    }

    /** Adds the rates of the document at url to map and sets rateDate; null when it can't be fetched. */
    public Map<String, RateElement> parseRates(Map<String, RateElement> map, String url, String[] tags, Boolean[] flags) {
        Element root = HttpFetcher.instance.fetchXml(url);
        if (root == null) {
            return null;
        }
        String date = parseValue(root, tags, flags);
        // A document without a date keeps the previous one.
        if (date != null && !date.isEmpty()) {
            rateDate = date;
        }
        Map<String, String> itemDates = new HashMap<>();
        NodeList items = root.getElementsByTagName(tags[1]);
        for (int i = 0; i < items.getLength(); i++) {
            if (items.item(i).getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element item = (Element) items.item(i);
            String code = getField(item, 3, tags, flags);
            if (code == null || code.isEmpty()) {
                continue;
            }
            if (codeAliases != null && codeAliases.get(code) != null) {
                code = codeAliases.get(code);
            }
            String key = pairKey(code);
            String nominal = getField(item, 4, tags, flags);
            String value = getField(item, 5, tags, flags);
            String sell = getField(item, 6, tags, flags);
            if (nominal == null || value == null) {
                continue;
            }
            // Of several items of one pair, the one with the latest item date wins.
            String itemDate = parseDate(getField(item, 7, tags, flags));
            String last = itemDates.get(key);
            if (itemDate == null || last == null || itemDate.compareTo(last) > 0) {
                map.put(key, new RateElement(code, nominal, value, sell));
                if (itemDate != null) {
                    itemDates.put(key, itemDate);
                    if (rateDate == null || itemDate.compareTo(rateDate) > 0) {
                        rateDate = itemDate;
                    }
                }
            }
        }
        return map;
    }

    /** The date of the document as ISO, or "" when it has none. */
    public String parseValue(Element root, String[] tags, Boolean[] flags) {
        String date = getField(root, 1, tags, flags);
        return date == null ? "" : parseDate(date);
    }

    /** Field f (1 = Date ... 7 = ItemDate) of element; null when tags has no such field. */
    public String getField(Element element, int f, String[] tags, Boolean[] flags) {
        if (tags.length < f) {
            return null;
        }
        String tag = tags[f - 1];
        if (f == 4 && tag.startsWith("1")) {
            return tag;
        }
        if (flags[f - 1] == null) {
            Node first = element.getFirstChild();
            return first == null ? null : first.getNodeValue();
        }
        String value = flags[f - 1] ? getAttribute(element, tag) : getText(element, tag);
        if (f == 4 && value == null || "1 t.u.".equals(value)) {
            value = "1";
        }
        return value;
    }

    /** The text and CDATA of the first descendant named tag. */
    public String getText(Element element, String tag) {
        if (tag == null) {
            return null;
        }
        NodeList nodes = element.getElementsByTagName(tag);
        if (nodes.getLength() == 0) {
            return null;
        }
        NodeList children = nodes.item(0).getChildNodes();
        if (children.getLength() == 0) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < children.getLength(); i++) {
            short type = children.item(i).getNodeType();
            if (type == Node.TEXT_NODE || type == Node.CDATA_SECTION_NODE) {
                text.append(children.item(i).getNodeValue());
            }
        }
        return text.toString();
    }

    public String getAttribute(Element element, String name) {
        NamedNodeMap attributes = element.getAttributes();
        Node node = attributes == null || name == null ? null : attributes.getNamedItem(name);
        return node == null ? null : node.getNodeValue();
    }
}
