/*
 * Configures the NPR rate feed, which quotes separate buy and sell rates. hasBuySell is set,
 * TargetBuy fills the value slot and TargetSell fills the slot after it. The feed's KPW code is
 * paired with KRW, a code held in the currency list, and a database listener is attached when a
 * handle exists.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class SourceNPRold extends SourceXml {

    public SourceNPRold() {
        super();
        sourceKey = "npr";
        fullNameId = R.string.source_npr_full;
        flagId = R.drawable.flag_npr;
        continentId = R.string.continent_asia;
        homeCurrency = "NPR";

        origName = "नेपाल राष्ट्र बैंक";
        defaultFromto = "USD"+ "/" + homeCurrency;
        hasBuySell = true;
        url = "https://nrb.org.np/exportForexXML.php";
        link = "https://nrb.org.np/";
        sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        mapChange = new HashMap<>();
        mapChange.put("KPW", "KRW");

        tags = new String[] {"Date", "Currency", "BaseCurrency", "BaseValue", "TargetBuy", "TargetSell"};
        currencies = "INR/USD/EUR/GBP/CHF/" + "AUD/CAD/SGD/JPY/CNY/" +
                "SAR/QAR/THB/AED/MYR/" + "KRW/SEK/DKK/HKD/KWD/BHD";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }
}
