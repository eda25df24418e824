/*
 * Configures an RSS rate source for the Kazakh tenge, parsed by the base XML reader. The
 * constructor sets tag names, a two-digit-year date pattern, the pairs excluded from checking and
 * the currency list. It subscribes a content listener when a shared database handle exists.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SourceKZT extends SourceXml {

    public SourceKZT() {
        this.sourceKey = "kzt";
        this.fullNameId = R.string.source_kzt_full;
        this.flagId = R.drawable.flag_kzt;
        this.continentId = R.string.continent_asia;
        this.homeCurrency = "KZT";
        this.origName = "Қазақстан Ұлттық Банкі";
        this.defaultFromto = "USD/" + homeCurrency;
        this.url = "https://www.nationalbank.kz/rss/rates_all.xml";
        this.link = "https://www.nationalbank.kz/";
        this.tags = new String[] { "pubDate", "item", "title", "quant", "description", null, "pubDate" };
        this.sdfIn = new SimpleDateFormat("dd.MM.yy", Locale.ENGLISH);
        // Holds three semicolon-separated pairs, each quoted into KZT, and none of their first
        // currencies appear in the currency list below.
        this.pairsNotCheck = "TRL/KZT;EEK/KZT;LVL/KZT";

        this.currencies = "AUD/GBP/DKK/AED/USD/EUR/CAD/CNY/KWD/KGS/MDL/NOK/SAR/RUB/XDR/SGD/UZS/UAH/SEK/CHF/KRW/JPY/BYN/PLN/ZAR/TRY/HUF/CZK/TJS/HKD/BRL/MYR/AZN/INR/THB/AMD/GEL/IRR/MXN";
        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }
}
