/*
 * Configures a source with no overrides. The constructor only fills inherited settings, with dates
 * parsed as dd.MM.yyyy. It subscribes to "uah-content" when Helps.DATABASE is non-null.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SourceUAH extends SourceXml {

    public SourceUAH() {
        sourceKey = "uah";
        fullNameId = R.string.source_uah_full;
        flagId = R.drawable.flag_uah;
        continentId = R.string.continent_europe;
        homeCurrency = "UAH";
        origName = "Національний банк України";
        defaultFromto = "USD/" + homeCurrency;
        link = "https://www.bank.gov.ua/";
        url = "https://bank.gov.ua/NBUStatService/v1/statdirectory/exchange";
        // The fourth entry is the literal "1" rather than an element name, the same form used by
        // SourceSARold and SourceUSDold.
        tags = new String[]{"exchangedate", "currency", "cc", "1", "rate"};
        sdfIn = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
        // Besides ordinary currencies, the list includes XAU, XAG, XPT and XPD.
        currencies = "AUD/CAD/CNY/CZK/DKK/HKD/HUF/INR/IDR/ILS/JPY/KZT/KRW/MXN/MDL/NZD/NOK/SAR/SGD/ZAR/SEK/CHF/EGP/GBP/USD/AZN/RON/TRY/XDR/EUR/PLN/DZD/BDT/LBP/MYR/VND/THB/AED/TND/RSD/GEL/XAU/XAG/XPT/XPD";


        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

}
