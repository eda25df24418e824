/*
 * Configures the MKD rate feed with display fields, tag names for date, item, code, nominal and
 * value, and the quoted currencies. Two date patterns are in play: getUrl fills the request with
 * today's date as dd.MM.yyyy, while the feed's dates follow sdfIn's yyyy-MM-dd once getDatetime
 * trims them. A database listener is attached when a handle exists.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.w3c.dom.Element;

public class SourceMKD extends SourceXml {

    public SourceMKD() {
        super();
        sourceKey = "mkd";
        fullNameId = R.string.source_mkd_full;
        flagId = R.drawable.flag_mkd;
        continentId = R.string.continent_europe;
        homeCurrency = "MKD";
        origName = "\u041d\u0430\u0440\u043e\u0434\u043d\u0430 \u0431\u0430\u043d\u043a\u0430 \u043d\u0430 \u0420\u0435\u043f\u0443\u0431\u043b\u0438\u043a\u0430 \u0421\u0435\u0432\u0435\u0440\u043d\u0430 \u041c\u0430\u043a\u0435\u0434\u043e\u043d\u0438\u0458\u0430";
        defaultFromto = "USD"+ "/" + homeCurrency;
        url = "https://www.nbrm.mk/KLServiceNOV/GetExchangeRate?StartDate=[DDD]&EndDate=[DDD]";
        link = "https://www.nbrm.mk/";
        sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        tags = new String[] {"Datum", "GetExchangeRate", "Oznaka", "Nomin", "Sreden"};
        currencies = "AUD/BRL/CAD/CHF/CNY/CZK/DKK/EUR/" +
                "GBP/HKD/HUF/IDR/ILS/INR/JPY/KRW/MXN/MYR/NOK/NZD/PHP/" +
                "PLN/RON/RUB/SEK/SGD/THB/TRY/USD/ZAR/RSD";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public String getUrl() {
        // start and end date are both today
        String str = url.replace("[DDD]", sdfUrl.format(new Date()));
        return str;
    }

    @Override
    protected String getDatetime(Element element, String[] tags, Boolean[] isAttribute) {
        String str = getValue(element, Source.TAG.Date, tags, isAttribute);

        // A missing date gives an empty string, and a value shorter than ten characters is
        // returned unformatted. A longer value keeps its first ten characters, exactly the length
        // of a yyyy-MM-dd date, so any time suffix is dropped before formatDatetime sees it.
        if (str == null) {
            return "";
        } else if (str.length() < 10) {
            return str;
        } else {
            // only the date part is used
            return formatDatetime(str.substring(0, 10));
        }
    }

    /**
     * The field is static, so all instances share this single formatter for the request date.
     */
    private static final SimpleDateFormat sdfUrl = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
}
