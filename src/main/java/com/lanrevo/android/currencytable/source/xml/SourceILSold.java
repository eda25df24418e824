/*
 * Configures a central-bank rate source for the Israeli shekel purely through inherited fields,
 * leaving all parsing to the base XML reader. The constructor sets tag names, the date pattern and
 * the expected currencies. It then subscribes a content listener when a shared database handle
 * exists.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SourceILSold extends SourceXml {

    public SourceILSold() {
        this.sourceKey = "ils";
        this.fullNameId = R.string.source_ils_full;
        this.flagId = R.drawable.flag_ils;
        this.continentId = R.string.continent_asia;
        this.homeCurrency = "ILS";
        this.origName = "בנק ישראל";
        this.defaultFromto = "USD/" + homeCurrency;
        this.url = "https://boi.org.il/PublicApi/GetExchangeRates";
        this.link = "https://boi.org.il/";
        // The unit count slot names the UNIT element instead of holding a fixed '1'; the null
        // slots name no element.
        this.tags = new String[] { "LAST_UPDATE", "CURRENCY", "CURRENCYCODE", "UNIT", "RATE", null, null };
        this.sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        this.currencies = "USD/GBP/JPY/EUR/AUD/CAD/DKK/NOK/ZAR/SEK/CHF/JOD/LBP/EGP";
        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

}
