/*
 * Configures a source whose feed names currencies in words. When asked for CharCode, getValue
 * drops any part in parentheses, maps the remaining name to a code through mapChange, and also
 * sets datetime from the item's cb:observationPeriod. The currencies setting holds pairs rather
 * than single codes.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import org.w3c.dom.Element;

public class SourceUSDold extends SourceXml {

    public SourceUSDold() {
        sourceKey = "usd";
        fullNameId = R.string.source_usd_full;
        flagId = R.drawable.flag_usd;
        continentId = R.string.continent_america;
        homeCurrency = "USD";
        pairsTyp = Source.PairsTyp.MISC;
        origName = "U.S. Federal Reserve System";
        defaultFromto = "EUR/" + homeCurrency;
        url = "https://www.federalreserve.gov/feeds/data/H10_H10.XML";
        link = "https://www.federalreserve.gov/";

        tags = new String[]{"dc:date", "item", "description", "1", "cb:value", null, "dc:date"};

        sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        mapChange = new HashMap<>();
        mapChange.put("Australia Dollar", "AUD");
        mapChange.put("Brazil Real", "BRL");
        mapChange.put("Canada Dollar", "CAD");
        mapChange.put("China, P.R. Yuan", "CNY");
        mapChange.put("Denmark Krone", "DKK");
        mapChange.put("EMU Members Euro", "EUR");
        mapChange.put("Hong Kong Dollar", "HKD");
        mapChange.put("India Rupee", "INR");
        mapChange.put("Japan Yen", "JPY");
        mapChange.put("Malaysia Ringgit", "MYR");
        mapChange.put("Mexico Peso", "MXN");
        mapChange.put("New Zealand Dollar", "NZD");
        mapChange.put("Norway Krone", "NOK");
        mapChange.put("Singapore Dollar", "SGD");
        mapChange.put("South Africa Rand", "ZAR");
        mapChange.put("South Korea Won", "KRW");
        mapChange.put("Sri Lanka Rupee", "LKR");
        mapChange.put("Sweden Krona", "SEK");
        mapChange.put("Switzerland Franc", "CHF");
        mapChange.put("Taiwan Dollar", "TWD");
        mapChange.put("Thailand Baht", "THB");
        mapChange.put("United Kingdom Pound", "GBP");
        mapChange.put("Venezuela Bolivar", "VED");
        // Each slash-separated entry joins two codes with ";", with USD first in some entries
        // (USD;BRL) and second in others (AUD;USD).
        currencies = "AUD;USD/USD;BRL/USD;CAD/USD;CNY/USD;DKK/EUR;USD/USD;HKD/USD;INR/USD;JPY/USD;MYR/USD;MXN/NZD;USD/USD;NOK/USD;SGD/USD;ZAR/USD;KRW/USD;LKR/USD;SEK/USD;CHF/USD;TWD/USD;THB/GBP;USD/USD;VED";
    }

    @Override
    protected String getValue(Element item, Source.TAG tag, String[] tags, Boolean[] isAttribute) {
        String s = super.getValue(item, tag, tags, isAttribute);
        if (tag == Source.TAG.CharCode) {
            // Every CharCode read overwrites datetime, so the item read last decides the value
            // left behind.
            datetime = formatDatetime(super.getNodeValue(item, "cb:observationPeriod"));
            // drop the text in parentheses and map the currency name to its code
            int x = s.indexOf("(");
            // Only a "(" after position 0 triggers the cut. For example, "Japan Yen (X)" becomes
            // "Japan Yen", which then maps to JPY.
            if (x > 0) {
                s = s.substring(0, x).trim();
            }
            // A name that is not a key of mapChange becomes null here.
            s = mapChange.get(s);
        }
        return s;
    }

}
