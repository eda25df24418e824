/*
 * Configures a bank's yen quote source whose XML is a table of rows and columns rather than the
 * item layout the base reader handles. It therefore leaves tags unset and overrides
 * addToElementsMap. The override fetches the root element, takes the timestamp from the caption,
 * and turns each rate row into a RateElement keyed by getFromTo. The constructor also subscribes a
 * content listener when a shared database handle exists.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SourceJPY extends SourceXml {

    public SourceJPY() {
        this.sourceKey = "jpy";
        this.fullNameId = R.string.source_jpy_full;
        this.flagId = R.drawable.flag_jpy;
        this.continentId = R.string.continent_asia;
        this.homeCurrency = "JPY";
        this.origName = "SMBC信託銀行(日本)";
        this.defaultFromto = "USD/" + homeCurrency;
        this.url = "https://www.smbctb.co.jp/common/xml/FX_INT.xml";
        this.link = "https://www.smbctb.co.jp/";
        this.sdfIn = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH);
        this.currencies = "AUD/GBP/CAD/CNY/DKK/EUR/HKD/MXN/NZD/NOK/SGD/ZAR/SEK/CHF/THB/TRY/USD";
        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override public Map<String,RateElement> addToElementsMap(Map<String,RateElement> elementsMap, String address, String[] tags, Boolean[] isAttribute) {
        Element docEle = UrlContent.getInstance().getRootElementFromUrl(address);
        // When the fetch yields no root element, the map is returned unchanged and datetime keeps
        // its earlier value.
        if (docEle != null) {
            String datetimeS = getNodeValue(docEle, "caption");
            if (datetimeS != null) {
                // the timestamp follows the first ':' of the caption
                int i = datetimeS.indexOf(":");
                // If the caption has no colon, indexOf gives -1 and the whole caption is trimmed
                // and parsed.
                datetimeS = datetimeS.substring(i+1).trim();
                datetime = formatDatetime(datetimeS);
            }
            NodeList rowList = docEle.getElementsByTagName("row");
            int iMax = rowList.getLength();
            for (int i = 0; i < iMax; i++) {
                Node row = rowList.item(i);
                    // rate rows have no class attribute
                    if (row.getNodeType() == Node.ELEMENT_NODE) {
                        Node clazz = row.getAttributes().getNamedItem("class");
                        if (clazz == null) {
                            NodeList nodeList = ((Element) row).getElementsByTagName("col");
                            String to = null, value = null;
                            // Column 0 is passed to getSubstring with '(' and ')' to get the code,
                            // and column 2 supplies the rate; other columns are ignored.
                            for (int j = 0; j < nodeList.getLength(); j++) {
                                String v = nodeList.item(j).getTextContent();
                                if (j == 0) {
                                    to = getSubstring(v, "(", ")");
                                }
                                if (j == 2) {
                                    value = v;
                                }
                            }
                            // A row lacking either column, or whose rate contains a dash, adds
                            // nothing. Each kept rate gets a unit count of 1 and replaces any
                            // earlier entry for the same pair.
                            if (to != null && value != null && !value.contains("-")) {
                                RateElement re = new RateElement(to, "1", value);
                                elementsMap.put(getFromTo(to), re);
                            }
                        }
                    }
            }
        }

        return elementsMap;
    }


}
