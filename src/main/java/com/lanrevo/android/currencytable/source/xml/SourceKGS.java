/*
 * Configures a central-bank rate source for the Kyrgyz som, parsed entirely by the base XML
 * reader. The constructor sets element names, the currency list and which tags are attributes. It
 * subscribes a content listener when a shared database handle exists.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.Source;

public class SourceKGS extends SourceXml { // Кыргыз Республикасынын Улуттук банкы

    public SourceKGS() {
        this.sourceKey = "kgs";
        this.fullNameId = R.string.source_kgs_full;
        this.flagId = R.drawable.flag_kgs;
        this.continentId = R.string.continent_asia;
        this.homeCurrency = "KGS";
        this.origName = "Кыргыз Республикасынын Улуттук банкы";
        this.defaultFromto = "USD/" + homeCurrency;
        this.url = "https://www.nbkr.kg/XML/daily.xml";
        this.link = "https://www.nbkr.kg/";
        this.tags = new String[] { "Date", "Currency", "ISOCode", "Nominal", "Value" };
        // The chained assignment marks both the date and the ISO code as attributes, while nominal
        // and value stay element text. No sdfIn is set here, so the inherited date format applies.
        this.isAttribute[Source.TAG.Date.ordinal()] = this.isAttribute[Source.TAG.CharCode.ordinal()] = true;
        this.currencies = "USD/EUR/KZT/RUB/CNY";
        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }
}
