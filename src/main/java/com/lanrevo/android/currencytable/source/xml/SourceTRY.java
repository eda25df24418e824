/*
 * Configures a source with both buying and selling rates. hasBuySell is set, and the tags list
 * ends with the ForexBuying and ForexSelling element names. The date and the currency code are
 * read from attributes, and dates parse as day.month.year. The constructor registers a listener on
 * "try-content" when Helps.DATABASE is present.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SourceTRY extends SourceXml {


    public SourceTRY() {
        sourceKey = "try";
        fullNameId = R.string.source_try_full;
        flagId = R.drawable.flag_try;
        continentId = R.string.continent_asia;
        homeCurrency = "TRY";
        origName = "Türkiye Cumhuriyet Merkez Bankası";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.tcmb.gov.tr/kurlar/today.xml";
        link = "https://www.tcmb.gov.tr/";
        hasBuySell = true;

        tags = new String[]{"Tarih", "Currency", "CurrencyCode", "Unit", "ForexBuying", "ForexSelling"};
        // A chained assignment sets the Date and CharCode flags to true in a single statement.
        isAttribute[Source.TAG.Date.ordinal()] = isAttribute[Source.TAG.CharCode.ordinal()] = true;
        sdfIn = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
        currencies = "USD/CAD/DKK/SEK/CHF/NOK/JPY/SAR/KWD/AUD/EUR/GBP/RUB/RON/PKR/CNY/XDR/QAR/KRW/AED/AZN/KZT";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }


}
