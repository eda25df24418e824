/*
 * Configures the RON rate feed, in which each Rate element holds the rate as text and carries the
 * code and the multiplier as attributes. The tag table uses Rate for both the item and the value,
 * and the flags mark code and nominal as attributes. The feed's XAU is paired with XAu, the
 * spelling used in the currency list, and a database listener is attached when a handle exists.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class SourceRON extends SourceXml {

    public SourceRON() {
        super();
        sourceKey = "ron";
        fullNameId = R.string.source_ron_full;
        flagId = R.drawable.flag_ron;
        continentId = R.string.continent_europe;
        homeCurrency = "RON";
        origName = "Banca Na\u0163ional\u0103 a Rom\u00e2niei";
        defaultFromto = "USD"+ "/" + homeCurrency;
        url  = "https://www.bnro.ro/nbrfxrates.xml";
        link = "https://www.bnro.ro/";
        tags = new String[] {"PublishingDate", "Rate",
                "currency", "multiplier",
                        "Rate"};
        isAttribute[Source.TAG.CharCode.ordinal()] = true;
        isAttribute[Source.TAG.Nominal.ordinal()] = true;
        // The value flag is null, neither true nor false, because the rate is read from the Rate
        // element itself.
        isAttribute[Source.TAG.Value.ordinal()] = null;
        mapChange = new HashMap<>();
        mapChange.put("XAU", "XAu");
        sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        currencies = "AED/AUD/BRL/CAD/CHF/CNY/CZK/DKK/"+
                "EGP/EUR/GBP/HKD/HUF/IDR/ILS/INR/ISK/JPY/KRW/MDL/MXN/MYR/"+
                "NOK/NZD/PHP/PLN/RSD/RUB/SEK/SGD/THB/TRY/UAH/USD/XAu/XDR/ZAR";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }
}
