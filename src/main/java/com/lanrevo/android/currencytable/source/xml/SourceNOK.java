/*
 * Configures the NOK rate feed, an XML document in which every tag is read as an attribute. For
 * each Series element, BASE_CUR and UNIT_MULT give the code and the unit exponent, while the date
 * and the rate sit on its first Obs child. getAttributeValue redirects those lookups and turns the
 * exponent into a multiplier, and getDatetime takes the date from the last Series element.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class SourceNOK extends SourceXml {

    public SourceNOK() {
        super();
        sourceKey = "nok";
        fullNameId = R.string.source_nok_full;
        flagId = R.drawable.flag_nok;
        continentId = R.string.continent_europe;
        homeCurrency = "NOK";
        origName = "Norges Bank";
        defaultFromto = "USD"+ "/" + homeCurrency;
        url = "https://data.norges-bank.no/api/data/EXR/B..NOK.SP?lastNObservations=1";
        link = "https://www.norges-bank.no/";
        tags = new String[] {"TIME_PERIOD","Series","BASE_CUR",
                "UNIT_MULT",         // 0 = 1, 1 = 10, 2 = 100
                "OBS_VALUE",
                null,
                "cb:period"};
        // This replaces the base flags with seven true entries, so every tag, the null slot
        // included, is looked up as an attribute.
        isAttribute = new Boolean[] {true, true, true, true, true, true, true};
        sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        // currency pairs excluded from checking
        pairsNotCheck = "TWI/NOK;I44/NOK;HRK/NOK;BGN/NOK";

        currencies = "AUD/BDT/BYN/BRL/GBP/CAD/CNY/CZK/DKK/EUR/HKD/HUF/XDR/INR/IDR/ILS/ISK/JPY" +
        "/MMK/MYR/MXN/NZD/PKR/PHP/PLN/RON/RUB/SGD/ZAR/KRW/SEK/CHF/TWD/THB/TRY/USD/VND";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    protected String getAttributeValue(Element element, String attrName) {
        if (attrName == null) {
            return null;
        }

        // The exponent becomes a multiplier: "2" gives 100 and "1" gives 10. Anything else,
        // including a missing attribute, "0" or "3", gives 1.
        if ("UNIT_MULT".equals(attrName)) {
            String attrValue = super.getAttributeValue(element, attrName);
            if ("2".equals(attrValue)) {
                return "100";
            } else {
                if ("1".equals(attrValue)) {
                    return "10";
                } else {
                    return "1";
                }
            }
        } else if ("TIME_PERIOD#OBS_VALUE".contains(attrName)) {
            // date and rate are attributes of the first Obs element
            NodeList nl2 = element.getElementsByTagName("Obs");
            if (nl2 == null || nl2.getLength() == 0) {
                return null;
            }
            NamedNodeMap attrs = nl2.item(0).getAttributes();
            // If the Obs element lacks the attribute, getNamedItem returns null and this line
            // throws NullPointerException.
            return attrs.getNamedItem(attrName).getNodeValue();
        } else {
            return super.getAttributeValue(element, attrName);
        }
    }

    @Override
    protected String getDatetime(Element element, String[] tags, Boolean[] isAttribute) {

        // the date is taken from the last Series element
        NodeList nl = element.getElementsByTagName("Series");
        // With no Series element the index is -1 and item returns null.
        Element element2 = (Element) nl.item(nl.getLength()-1);
        String str = getValue(element2, Source.TAG.Date, tags, isAttribute);

        if (str == null) {
            return "";
        } else {
            return formatDatetime(str);
        }
    }
}
