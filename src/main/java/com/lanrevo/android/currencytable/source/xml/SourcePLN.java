/*
 * Configures the PLN source from two XML feeds: url and tags read the currency table, and url2 and
 * tags2 read the gold price. Both feeds share sdfIn for dates and one currency list, which ends
 * with the gold code XAu. getValue supplies that code when the code lookup finds nothing.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.w3c.dom.Element;

public class SourcePLN extends SourceXml {
    public SourcePLN() {
        super();
        sourceKey = "pln";
        fullNameId = R.string.source_pln_full;
        flagId = R.drawable.flag_pln;
        continentId = R.string.continent_europe;
        homeCurrency = "PLN";
        origName = "Narodowy Bank Polski";
        defaultFromto = "USD"+ "/" + homeCurrency;
        url = "https://api.nbp.pl/api/exchangerates/tables/A?format=xml";
        url2 = "https://api.nbp.pl/api/cenyzlota?format=xml";
        link = "https://www.nbp.pl/";
        tags = new String[] {"EffectiveDate", "Rate", "Code", "1", "Mid"};
        tags2 = new String[] {"Data", "CenaZlota", "XAu", "1", "Cena"};
        sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        currencies = "THB/USD/AUD/HKD/CAD/NZD/SGD/EUR/HUF/CHF/GBP/UAH/JPY/CZK/DKK/ISK/"+
                "NOK/SEK/RON/TRY/ILS/CLP/PHP/MXN/ZAR/BRL/MYR/RUB/IDR/INR/KRW/CNY/XDR"+
                "/XAu";
        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }
    @Override
    protected String getValue(Element element, Source.TAG tag, String[] tags, Boolean[] isAttribute) {
        String str =  super.getValue(element, tag, tags, isAttribute);
        // the gold price carries no currency code
        if (tag == Source.TAG.CharCode && str == null) {
            str = "XAu";
        }
        return str;
    }
}
