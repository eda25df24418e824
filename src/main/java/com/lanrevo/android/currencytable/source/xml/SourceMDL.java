/*
 * Configures the MDL rate feed for the XML source base by setting the display resources, home
 * currency, tag names, date pattern and quoted currencies, and it subscribes this source to its
 * database node when a database handle exists. getUrl appends today's date to the request address.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SourceMDL extends SourceXml {

    public SourceMDL() {
        super();
        sourceKey = "mdl";
        fullNameId = R.string.source_mdl_full;
        flagId = R.drawable.flag_mdl;
        continentId = R.string.continent_europe;
        homeCurrency = "MDL";
        origName = "Banca Na\u0163ional\u0103 a Moldovei";
        defaultFromto = "USD"+ "/" + homeCurrency;
        url = "https://www.bnm.md/md/official_exchange_rates?get_xml=1&date=";
        link = "https://www.bnm.md/";
        tags = new String[] {"Date", "Valute", "CharCode", "Nominal", "Value"};
        // The date is read from an attribute rather than from element text, while the other tags
        // keep the flags the base constructor set.
        isAttribute[Source.TAG.Date.ordinal()] = true;

        sdfIn = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);

        currencies = "EUR/USD/RUB/" + "RON/UAH/" + "AED/ALL/AMD/AUD/AZN/BYN/" +
                "CAD/CHF/CNY/CZK/DKK/"+
                "GBP/GEL/HKD/HUF/ILS/INR/ISK/JPY/KGS/KRW/KWD/KZT/MKD/MYR/NOK/NZD/PLN/RSD/SEK/"
                +"TJS/TMT/TRY/UZS/"
                +"XDR";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public String getUrl() {
        // the request takes today's date
        Date d = new Date();
        // The dd.MM.yyyy pattern of sdfIn also serves as the query date, so each call asks for the
        // current day's rates in the device's default time zone.
        return url+sdfIn.format(d);
    }
}
