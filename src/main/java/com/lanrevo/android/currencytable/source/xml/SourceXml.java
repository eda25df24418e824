/*
 * Parses XML rate feeds into a map of RateElement keyed by currency pair, driven by parallel
 * arrays that give, per TAG position, a tag name and whether it is read as an attribute, element
 * text or the first child. getElementsMap fills one map from the primary URL and, when set, a
 * second URL, so second-feed entries overwrite matching pairs. Each pass may update the shared
 * datetime field from the feed date and from newer per-item dates. Subclasses adjust lookup by
 * overriding getRootElement, getNodeValue or getAttributeValue.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.Source;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class SourceXml extends Source {

	protected String[] tags;
	/**
	 * Defaults read all seven positions as element text; subclasses replace this array alongside
	 * tags.
	 */
	protected Boolean[] isAttribute = new Boolean[]{false, false,false,false,false,false,false};
	public String[] tags2 = null;
	/**
	 * Second-feed positions are always read as element text, since this array is final.
	 */
	protected final Boolean[] isAttribute2 = new Boolean[]{false,false,false,false,false,false,false};

	@Override
	public Map<String, RateElement> getElementsMap()
	{
        Map<String, RateElement> map = new HashMap<>();
        addToElementsMap(map, getUrl(), tags, isAttribute);
        if(url2 != null)
            addToElementsMap(map, getUrl2(), tags2, isAttribute2);
        return map;
	}

    /**
     * Returns the same map it was given, after adding entries; an unreachable feed leaves it
     * unchanged.
     */
    public Map<String, RateElement> addToElementsMap(Map<String, RateElement> map, String url, String[] tags, Boolean[] isattributes)
    {
        Element rootElement = getRootElement(url);
        if(rootElement != null) {
            String datetime = getDatetime(rootElement, tags, isattributes);
            // getDatetime returns "" when the feed has no date, so an existing datetime is kept.
            if(datetime != null && !datetime.isEmpty())
                this.datetime = datetime;

            // Holds the date of each pair's stored entry; it is local to one call, so entries from
            // an earlier feed always get replaced.
            Map<String, String> map2 = new HashMap<>();

            NodeList nList = rootElement.getElementsByTagName(tags[TAG.Item.ordinal()]);
            for (int i = 0; i < nList.getLength(); i++) {
                Node node = nList.item(i);

                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) node;
                    String fromCurrency = getValue(element, TAG.CharCode, tags, isattributes);
                    if (fromCurrency == null || fromCurrency.isEmpty())
                        continue;
                    // Renames a feed currency code before the pair key is built.
                    if (mapChange != null) {
                        String s = mapChange.get(fromCurrency);
                        if (s != null)
                            fromCurrency = s;
                    }

                    String fromto = getFromTo(fromCurrency);

                    String nominal = getValue(element, TAG.Nominal, tags, isattributes);
                    String value = getValue(element, TAG.Value, tags, isattributes);
                    String value_sell = getValue(element, TAG.ValueSell, tags, isattributes);

                    // Items lacking a value are skipped; a missing nominal normally never reaches
                    // here because getValue turns it into "1".
                    if(nominal != null && value != null) {
                        String date = getValue(element, TAG.ItemDate, tags, isattributes);
                        String fromtoDate = map2.get(fromto);
                        // Undated items always replace a stored one; dated items win only with a
                        // greater date string, so among several "USD" items only the latest-dated
                        // is kept.
                        if(date == null || fromtoDate == null || date.compareTo(fromtoDate) > 0) { // nur hinzufügen, wenn kein Datum vorhanden ist oder das Datum größer ist als das vorhandene
                            RateElement re = new RateElement(fromCurrency, nominal, value, value_sell);
                            map.put(fromto, re); // hinzufügen
                            if(date != null) {
                                map2.put(fromto, date);
                                // Item dates also advance the overall datetime when they are later
                                // than the current one.
                                if(this.datetime == null || compareTo(date, this.datetime, sdfIn, sdfOut) > 0) {
                                    this.datetime = formatDatetime(date);
                                }
                            }
                        }
                    }
                }
            }
        }
        return map;
    }

    protected Element getRootElement(String url)
    {
        return UrlContent.getInstance().getRootElementFromUrl(url);
    }

    protected String getDatetime(Element el, String[] tags, Boolean[] isattributes)
    {
        String date = getValue(el, TAG.Date, tags, isattributes);
        if(date != null)
            return formatDatetime(date);
        return "";
    }

    protected String getValue(Element el, TAG tagName, String[] tags, Boolean[] isattributes)
    {
        int TAG_ID = tagName.ordinal();
        // Shorter tag arrays simply switch off the trailing positions.
        if (tags.length <= TAG_ID)
            return null;
        // A Nominal tag starting with "1" is a fixed nominal, not a name, and is returned as is.
        if( tagName.equals(TAG.Nominal) && tags[TAG_ID].startsWith("1"))
            return tags[TAG_ID];

        if(isattributes[TAG_ID] == null) {
            Node fc = el.getFirstChild();
            if (fc == null)
                return null;
            return fc.getNodeValue();
        }

        String val = (isattributes[TAG_ID]) ? (getAttributeValue(el, tags[TAG_ID])) : (getNodeValue(el, tags[TAG_ID]));
        // Besides a missing Nominal, the text "1 t.u." from any position is normalised to "1".
        if(tagName.equals(TAG.Nominal) && val == null || "1 t.u.".equals(val))
            val = "1";
        return val;
    }

    /**
     * Only the first matching descendant is read, joining its text and CDATA children and ignoring
     * nested elements; with only element children the result is "".
     */
    protected String getNodeValue(Element el, String name)
    {
        if(name == null)
            return null;

        NodeList nList = el.getElementsByTagName(name);
        if(nList == null || nList.getLength() == 0)
            return null;
        Node cn = nList.item(0);
        if(cn == null)
            return null;
        nList = cn.getChildNodes();
        if(nList == null || nList.getLength() == 0)
            return null;
        StringBuilder val = new StringBuilder();
        for(int i = 0; i < nList.getLength(); i++) {
            Node child = nList.item(i);
            short childType = child.getNodeType();
            if (childType == Node.TEXT_NODE || childType == Node.CDATA_SECTION_NODE) { // Text und CDATA
                val.append(child.getNodeValue());
            }
        }
        return val.toString();
    }

    protected String getAttributeValue(Element el, String name)
    {
        NamedNodeMap m = el.getAttributes();
        if(m == null)
            return null;
        Node n = m.getNamedItem(name);
        if(n == null)
            return null;
        return n.getNodeValue();
    }
}
