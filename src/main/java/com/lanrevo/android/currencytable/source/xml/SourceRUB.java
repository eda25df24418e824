/*
 * Configures the RUB source from two XML feeds: the daily currency table uses tags and
 * isAttribute, and a metals feed uses url2, tags2 and isAttribute2. In the metals feed the code is
 * a number in an attribute, and mapChange turns it into XAu, XAg, XPt or XPd, the codes that end
 * the currency list. getUrl2 builds the metals request for a date window around today, and a
 * database listener is attached when a handle exists.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class SourceRUB extends SourceXml {

    public SourceRUB() {
        super();
        sourceKey = "rub";
        fullNameId = R.string.source_rub_full;
        flagId = R.drawable.flag_rub;
        continentId = R.string.continent_europe;
        homeCurrency = "RUB";
        origName = "Банк России";
        defaultFromto = "USD"+ "/" + homeCurrency;
        url = "https://www.cbr.ru/scripts/XML_daily.asp";
        link = "https://www.cbr.ru/";
        tags = new String[] {"Date", "Valute", "CharCode", "Nominal", "Value"};
        isAttribute[Source.TAG.Date.ordinal()] = true;

        currencies = "AUD/AZN/GBP/AMD/BYN/BRL/HUF/DKK/" +
                "USD/EUR/INR/KZT/CAD/KGS/CNY/MDL/NOK/" +
                "PLN/RON/XDR/SGD/TJS/TRY/TMT/UZS/UAH/CZK/" +
                "SEK/CHF/ZAR/KRW/JPY/HKD/RSD/NZD/EGP/QAR/VND/" +
                "GEL/IDR/AED/THB/BHD/BOB/OMR/CUP/MMK/NGN/DZD/MNT/IRR/BDT/SAR/ETB" +
                "/XAu/XAg/XPt/XPd";


        // metal codes in the metals feed
        mapChange = new HashMap<>();
        mapChange.put("1", "XAu");
        mapChange.put("2", "XAg");
        mapChange.put("3", "XPt");
        mapChange.put("4", "XPd");

        url2 = "https://www.cbr.ru/scripts/xml_metall.asp?";
        tags2 = new String[] {"Date", "Record", "Code", "1"
                , "Sell"
                , null, "Date"};

        // The daily feed also reads its per-item date from an attribute, while the metals feed
        // reads both its date and its numeric code from attributes.
        isAttribute[Source.TAG.ItemDate.ordinal()] = true;
        isAttribute2[Source.TAG.Date.ordinal()] = true;
        isAttribute2[Source.TAG.CharCode.ordinal()] = true;

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public String getUrl2() {
        // date range from 13 days ago to 2 days ahead
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -13);
        String d1 = sdfUrl2.format(c.getTime());
        // The second add counts from the already shifted date, so -13 plus 15 lands two days after
        // today; both ends are printed as dd/MM/yyyy.
        c.add(Calendar.DATE, 15);
        String d2 = sdfUrl2.format(c.getTime());
        return url2 + "date_req1=" + d1 + "&date_req2=" + d2;
    }

    private static final SimpleDateFormat sdfUrl2 = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
}
