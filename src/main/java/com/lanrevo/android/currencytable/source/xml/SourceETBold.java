/*
 * Configures a rate source for Ethiopian birr quotes read from an RSS feed that carries buy and
 * sell values. The constructor fills the inherited fields the base XML reader uses: tag names, a
 * map from feed currency names to ISO codes, the input date pattern and the expected currency
 * list. getValue then trims each string the base class extracts.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import org.w3c.dom.Element;

public class SourceETBold extends SourceXml {

    public SourceETBold() {
        this.sourceKey = "etb";
        this.fullNameId = R.string.source_etb_full;
        this.flagId = R.drawable.flag_etb;
        this.continentId = R.string.continent_africa;
        this.homeCurrency = "ETB";
        this.origName = "የኢትዮጵያ ብሔራዊ ባንክ";
        this.defaultFromto = "USD/" + homeCurrency;
        this.url = "https://www.nbe.gov.et/xml/rss.php";
        this.link = "https://www.nbe.gov.et/";
        this.hasBuySell = true;
        // Two slots name description, so getValue cuts both the buy and the sell number out of the
        // same text.
        this.tags = new String[] { "pubDate", "item", "title", "1", "description", "description", "pubDate" };

        // Feed names are mapped to ISO codes. Both Swedish spellings end up as SEK, both the
        // Chinese name and CHY end up as CNY, and SDR becomes XDR.
        this.mapChange = new HashMap<>();
        this.mapChange.put("SDR", "XDR");
        this.mapChange.put("CHINESE YUAN", "CNY");
        this.mapChange.put("CHY", "CNY");
        this.mapChange.put("EURO", "EUR");
        this.mapChange.put("UAE DIRHAM", "AED");
        this.mapChange.put("SOUTH AFRICAN R", "ZAR");
        this.mapChange.put("AUSTRALIAN DOLL", "AUD");
        this.mapChange.put("CANADIAN DOLLAR", "CAD");
        this.mapChange.put("SAUDI RIYAL", "SAR");
        this.mapChange.put("KENYAN SHILLING", "KES");
        this.mapChange.put("JAPANESE YEN", "JPY");
        this.mapChange.put("INDIAN RUPEE", "INR");
        this.mapChange.put("DJIBOUTI FRANC", "DJF");
        this.mapChange.put("NORWIGIAN KRONE", "NOK");
        this.mapChange.put("DANISH KRONER", "DKK");
        this.mapChange.put("SWIDISH KRONER", "SEK");
        this.mapChange.put("SWEDISH KRONER", "SEK");
        this.mapChange.put("US DOLLAR", "USD");
        this.mapChange.put("POUND STERLING", "GBP");
        this.mapChange.put("SWISS FRANC", "CHF");
        this.sdfIn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        this.currencies = "AED/EUR/XDR/INR/KES/SEK/JPY/CAD/AUD/SAR/NOK/DKK/DJF/USD/GBP/ZAR/CNY/CHF";

    }

    @Override protected String getValue(Element element, Source.TAG tag, String[] tags, Boolean[] isAttribute) {
        String v = super.getValue(element, tag, tags, isAttribute);
        if (tag == Source.TAG.Value) {
            // Value keeps the text between the first space and the first comma, so for 'Buy 55.10,
            // Sell 56.20' it yields '55.10'.
            v = v.substring(v.indexOf(" ")+1, v.indexOf(","));
        }
        if (tag == Source.TAG.ValueSell) {
            // ValueSell keeps everything after the last space, so the same text yields '56.20'.
            v = v.substring(v.lastIndexOf(" ")+1);
        }
        return v;
    }
}
