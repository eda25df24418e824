/*
 * Configures a source that only fills inherited settings: feed address, tag names, two code
 * renames in mapChange, and the list of currencies. It is the one source in this package that sets
 * no sdfIn. The constructor subscribes to "uzs-content" when Helps.DATABASE is present.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;

import java.util.HashMap;

public class SourceUZS extends SourceXml {

    public SourceUZS() {
        sourceKey = "uzs";
        fullNameId = R.string.source_uzs_full;
        flagId = R.drawable.flag_uzs;
        continentId = R.string.continent_asia;
        homeCurrency = "UZS";
        origName = "Ўзбекистон Республикаси Марказий банки";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://cbu.uz/en/arkhiv-kursov-valyut/xml/";
        link = "https://www.cbu.uz/";
        tags = new String[]{"date", "CcyNtry", "Ccy", "Nominal", "Rate"};

        mapChange = new HashMap<>();
        // SDR becomes XDR and VES becomes VED, and both XDR and VED appear in currencies.
        mapChange.put("SDR", "XDR");
        mapChange.put("VES", "VED");

        pairsNotCheck = "BGN/UZS";
        currencies = "AED/AFN/AUD/BDT/BRL/BYN/CAD/CHF/CNY/CZK/EGP/EUR/GBP/GEL/HUF/ILS/INR/IRR/JPY/KGS/KRW/KWD/KZT/MYR/PLN/RUB/SGD/TJS/TMT/TRY/UAH/USD/XDR/MNT/ARS/VND/MXN/MAD/CUP/LYD/IDR/AZN/RON/ISK/SAR/THB/LBP/VED/TND/MMK/NZD/DKK/ZAR/DZD/KHR/NOK/LAK/RSD/MDL/PHP/QAR/SEK/UYU/YER/SYP/JOD/IQD/BHD/AMD/OMR/SDG/BND/PKR/HKD";


        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

}
