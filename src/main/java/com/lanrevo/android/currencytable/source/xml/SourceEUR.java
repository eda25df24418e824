/*
 * Configures the euro reference-rate source, whose XML gives each currency and rate as attributes,
 * with every pair quoted from the home currency. The constructor sets tag names, attribute flags
 * and the currency list. When a shared database handle exists, it also subscribes a listener to
 * this source's content node. getDatetime replaces the base date lookup by reading the time
 * attribute from the item elements.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SourceEUR extends SourceXml {

    public SourceEUR() {
        this.sourceKey = "eur";
        this.fullNameId = R.string.source_eur_full;
        this.flagId = R.drawable.flag_eur;
        this.continentId = R.string.continent_europe;
        this.pairsTyp = Source.PairsTyp.ALL_FROM_HOME;
        this.homeCurrency = "EUR";
        this.origName = "European Central Bank";
        this.defaultFromto = homeCurrency + "/USD";
        this.url = "https://www.ecb.europa.eu/stats/eurofxref/eurofxref-daily.xml";
        this.link = "https://www.ecb.europa.eu/";
        this.tags = new String[] { "time", "Cube", "currency", "1", "rate" }; // time/Cube/currency="USD" rate="1.1585"
        // Code, value and date are attributes rather than element text, so the base reader must be
        // told this for each of the three.
        this.isAttribute[TAG.CharCode.ordinal()] = true;
        this.isAttribute[TAG.Value.ordinal()] = true;
        this.isAttribute[TAG.Date.ordinal()] = true;
        this.sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        this.currencies = "USD/JPY/CZK/DKK/GBP/HUF/PLN/RON/SEK/CHF/NOK/RUB/TRY/AUD/BRL/CAD/CNY/HKD/IDR/ILS/INR/KRW/MXN/MYR/NZD/PHP/SGD/THB/ZAR/ISK";
        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override protected String getDatetime(Element docEle, String[] tags, Boolean[] isAttribute) {
        String str = "";
        // Returns the first time attribute found among the item elements, formatted. When no item
        // carries one, for example in an empty document, it returns the empty string.
        NodeList nodes = docEle.getElementsByTagName(tags[TAG.Item.ordinal()]);
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            Node timeAttribute = node.getAttributes().getNamedItem("time");
            if (timeAttribute != null) {
                return formatDatetime(timeAttribute.getNodeValue());
            }
        }
        return str;
    }

}
