/*
 * Configures a source whose address takes a date parameter. getUrl appends the current date,
 * formatted yyyy-MM-dd by the shared sdfUrl, to the base url, so each request asks for that day's
 * rates. The constructor subscribes to "tjs-content" when Helps.DATABASE is present.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SourceTJS extends SourceXml {

    public SourceTJS() {
        sourceKey = "tjs";
        fullNameId = R.string.source_tjs_full;
        flagId = R.drawable.flag_tjs;
        continentId = R.string.continent_asia;
        homeCurrency = "TJS";
        origName = "Бонки миллии Тоҷикистон";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.nbt.tj/ru/kurs/export_xml.php?export=xmlout&date=";
        link = "https://www.nbt.tj/";
        tags = new String[]{"Date", "Valute", "CharCode", "Nominal", "Value"};
        // Only the Date flag is set, so the date is read from an attribute while the other tags
        // keep the inherited setting.
        isAttribute[Source.TAG.Date.ordinal()] = true;
        sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        currencies = "AED/AFN/AMD/AUD/AZN/BYN/CAD/CHF/CNY/DKK/EUR/GBP/GEL/INR/IRR/ISK/JPY/KGS/KWD/KZT/MDL/MYR/NOK/PKR/PLN/RUB/SAR/SEK/SGD/THB/TMT/TRY/UAH/USD/UZS/KRW";


        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }


    /**
     * The field is static, so one formatter serves every instance. new Date() is formatted in the
     * device's default time zone, which decides the day requested.
     */
    private static final SimpleDateFormat sdfUrl = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    @Override
    public String getUrl() {
        return url + sdfUrl.format(new Date());
    }

}
