/*
 * Configures the MYR rate feed, an RSS-style document with namespaced tags. getNodeValue pulls the
 * unit count out of the title text, and getDatetime converts dc:date with explicit input and
 * output patterns so that the time of day is kept. The feed's SDR code is paired with XDR, which
 * is the code in the currency list.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import org.w3c.dom.Element;

public class SourceMYRold extends SourceXml {

    public SourceMYRold() {
        super();
        sourceKey = "myr";
        fullNameId = R.string.source_myr_full;
        flagId = R.drawable.flag_myr;
        continentId = R.string.continent_asia;
        homeCurrency = "MYR";
        origName = "Bank Negara Malaysia";
        defaultFromto = "USD"+ "/" + homeCurrency;
        url = "https://www.bnm.gov.my/index.php?tpl=fxrates.tsl";
        link = "https://www.bnm.gov.my/";

        sdfIn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

        mapChange = new HashMap<>();
        mapChange.put("SDR", "XDR");

        tags = new String[] {"dc:date", "item", "cb:baseCurrency", "title",
                "cb:value", null, "dc:date"};

        currencies = "AUD/BND/CAD/KHR/CNY/EUR/HKD/IDR/JPY/KRW/PHP/SAR/SGD/CHF/TWD/"
                +"THB/GBP/USD/VND/XDR/NZD/MMK/INR/AED/PKR/NPR/EGP";
        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    protected String getNodeValue(Element element, String tagName) {
        String str = super.getNodeValue(element, tagName);
        if (str == null) {
            return null;
        }
        // The match is by tag name, so only title text is cut, from just after "= " up to the next
        // space; for example, "A = 100 B" gives "100". If "= " is absent, the search starts at
        // index 1, and if no space follows, substring throws StringIndexOutOfBoundsException.
        if (tagName.equals(tags[Source.TAG.Nominal.ordinal()])) {
            // the nominal is the word after "= "
            int idx1 = str.indexOf("= ") + 2;
            int idx2 = str.indexOf(" ", idx1);
            str = str.substring(idx1, idx2);
        }

        return str;
    }

    @Override
    protected String getDatetime(Element element, String[] tags, Boolean[] isAttribute) {
        String str = getValue(element, Source.TAG.Date, tags, isAttribute);
        // sdfIn parses yyyy-MM-dd'T'HH:mm:ss and sdfOut prints dd.MM.yyyy HH:mm, so the seconds
        // are dropped.
        return formatDatetime(str, sdfIn, sdfOut);
    }

    private static final SimpleDateFormat sdfOut = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);
}
