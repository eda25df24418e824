/*
 * Fetches one feed per requested currency, built from a URL that ends in a currency parameter, and
 * merges every response into one map through addToElementsMap. getRootElement turns single quotes
 * into double quotes before parsing the XML. getNodeValue keeps only the number after "= " in the
 * Nominal tag's text. mapChange is used in reverse here, turning an app code back into the code
 * the feed expects in its address.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.Source;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;

public class SourceSGDold extends SourceXml {

    public SourceSGDold() {
        sourceKey = "sgd";
        fullNameId = R.string.source_sgd_full;
        flagId = R.drawable.flag_sgd;
        continentId = R.string.continent_asia;
        homeCurrency = "SGD";
        origName = "Monetary Authority of Singapore";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://secure.mas.gov.sg/msb/ExchangeRatesFeed.aspx?currency=";
        link = "https://www.mas.gov.sg/";

        tags = new String[]{"dc:date", "item", "cb:baseCurrency", "title", "cb:value", null, "dc:date"};

        sdfIn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

        mapChange = new HashMap<>();
        mapChange.put("CAN", "CAD");
        mapChange.put("IND", "IDR");
        currencies = "EUR/GBP/USD/AUD/CAD/CNY/HKD/INR/IDR/JPY/KRW/MYR/TWD/NZD/PHP/QAR/SAR/CHF/THB/AED/VND";
    }


    @Override
    public Map<String, RateElement> getElementsMap(String[] curr) {
        Map<String, RateElement> map = new HashMap<>();
        // datetime is cleared first, so a value from an earlier call is not reported if no
        // response sets it.
        datetime = null;
        for (String cur : curr) {
            // Only the first three characters are kept, so each entry of curr must be at least
            // three characters long.
            cur = cur.substring(0, 3);
            // the feed uses its own codes for some currencies
            for (String k : mapChange.keySet()) {
                String a = mapChange.get(k);
                // An app code equal to a value is swapped for its key, so CAD becomes CAN and IDR
                // becomes IND. Other codes pass through unchanged.
                if (cur.equals(a)) {
                    cur = k;
                    break;
                }
            }
            // The code is lowercased and appended, so CAD produces a request ending in
            // "currency=can".
            map = addToElementsMap(map, url + cur.toLowerCase(Locale.ENGLISH), tags, isAttribute);
            // An empty map after any request stops the loop and returns at once, so the remaining
            // currencies are never fetched.
            if(map.isEmpty()){
                return map;
            }
        }
        return map;
    }

    @Override
    protected Element getRootElement(String url) {
        final String content = UrlContent.getInstance().readContent(url);
        if (content == null) {
            return null;
        }
        // Every single quote is replaced, including any inside text content, before
        // getRootElementFromXml parses the string.
        String s = content.replace("'", "\"");
        return UrlContent.getInstance().getRootElementFromXml(s);
    }

    @Override
    protected String getNodeValue(Element item, String tag) {
        String s = super.getNodeValue(item, tag);
        if (s == null) {
            return null;
        }
        if (tag.equals(tags[Source.TAG.Nominal.ordinal()])) {
            // For the text "A = 1.35 B", x lands just past "= " and the substring runs up to the
            // next space, giving "1.35".
            int x = s.indexOf("= ") + 2;
            s = s.substring(x, s.indexOf(" ", x));
        }
        return s;
    }

}
