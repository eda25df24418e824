/*
 * Reads Jamaican dollar buy and sell rates from an XML feed. The constructor fills the inherited
 * source settings and subscribes a listener to the "-content" database reference when the database
 * handle exists. getElementsMap loads the feed root and takes the datetime through the inherited
 * getDatetime with the tags array. It then reads the text of the first description of the first
 * item. That text is one line covering all currencies, and it is split into tokens that become
 * RateElements keyed "CUR/JMD". An unreadable feed gives an empty map, and a null description text
 * gives null.
 */
package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;
import com.lanrevo.android.currencytable.source.xml.SourceXml;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Source Bank of Jamaica  (JMD),   <br>
 * https://www.boj.org.jm/
 */
public class SourceJMD extends SourceXml {

    public SourceJMD(){
        sourceKey = "jmd";
        fullNameId = R.string.source_jmd_full;
        flagId = R.drawable.flag_jmd;
        continentId = R.string.continent_america;
        homeCurrency = "JMD";
        hasBuySell = true;
        origName = "Bank of Jamaica";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://boj.org.jm/feed/?feed=fxrates";
        link = "https://www.boj.org.jm/";
        tags = new String[] {"pubDate", "item", "description", "1", "description", "description", "pubDate"};

        // Parses feed dates written in English with day name, day, month name, four-digit year,
        // time and zone offset.
        sdfIn = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
        currencies = "USD/CAD/GBP/EUR";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> map = new HashMap<>();

        Element rootElement = UrlContent.getInstance().getRootElementFromUrl(getUrl());
        if (rootElement != null) {
            datetime = getDatetime(rootElement, tags, isAttribute);

            NodeList nodeList = rootElement.getElementsByTagName("item");
            NodeList description = ((Element) nodeList.item(0)).getElementsByTagName("description");
            String data = description.item(0).getTextContent();
            if (data == null) return null;
            // Dropping these words leaves only codes, numbers and one label word per currency,
            // which the fixed stride of four below relies on.
            data = data .trim() .replaceAll(" Buying Rate ", " ") .replaceAll(" Selling ", " ");
            // Each known code is padded with spaces and double spaces are collapsed, so a code
            // that is glued to a number becomes its own token. Only codes listed in currencies are
            // separated this way.
            for (String cur:currencies.split("/")) {
                data = data.replace(cur, " " + cur + " ") .replace("  ", " ");
            }
            // tokens per currency: code, buying rate, label, selling rate
            String[] arr = data .trim() .split(" ");
            for (int i = 0; i < arr.length; i=i+4) {
                // The token at i + 2 is the label and is skipped. Trailing semicolons are removed
                // from both rates.
                RateElement rateElement = new RateElement(arr[i], "1", arr[i + 1] .replace(";",""), arr[i + 3] .replace(";",""));
                map.put(rateElement.currency + "/" + homeCurrency, rateElement);
            }
        }

        return map;
    }
}
