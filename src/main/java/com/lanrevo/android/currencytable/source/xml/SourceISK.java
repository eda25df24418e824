/*
 * Configures a central-bank rate source for the Icelandic krona, relying entirely on the base XML
 * reader. The constructor sets the element names, a date pattern and the currency list. It
 * subscribes a content listener when a shared database handle exists.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SourceISK extends SourceXml {

    public SourceISK() {
        this.sourceKey = "isk";
        this.fullNameId = R.string.source_isk_full;
        this.flagId = R.drawable.flag_isk;
        this.continentId = R.string.continent_europe;
        this.homeCurrency = "ISK";
        this.origName = "Seðlabanki Íslands";
        this.defaultFromto = "USD/" + homeCurrency;
        this.url = "https://www.sedlabanki.is/?PageID=289";
        this.link = "https://www.sedlabanki.is/";
        // The mid rate is used as the value. The nominal slot holds '1' rather than an element
        // name, and one date element fills both date slots.
        this.tags = new String[] { "dagsetning", "mynt", "myntnafn", "1", "midgengi", null, "dagsetning" };
        this.sdfIn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        this.currencies = "USD/GBP/CAD/DKK/NOK/SEK/CHF/JPY/XDR/EUR";
        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }
}
