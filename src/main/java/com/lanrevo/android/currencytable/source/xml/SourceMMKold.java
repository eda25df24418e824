/*
 * Configures the MMK rate feed, an RSS document in which one description sentence per item carries
 * the code, unit and rate together. The code, nominal and value tags all point at that
 * description, and getValue cuts each one out of the sentence by word position. The date comes
 * from pubDate and uses an RFC 822-style pattern.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.w3c.dom.Element;

public class SourceMMKold extends SourceXml {

    public SourceMMKold() {
        super();
        sourceKey = "mmk";
        fullNameId = R.string.source_mmk_full;
        flagId = R.drawable.flag_mmk;
        continentId = R.string.continent_asia;
        homeCurrency = "MMK";
        origName = "Central Bank of Myanmar";
        defaultFromto = "USD"+ "/" + homeCurrency;
        url = "https://forex.cbm.gov.mm/index.php/fxfeed/rss";
        link = "https://www.cbm.gov.mm/";
        tags = new String[] {"pubDate", "item", "description", "description","description", null, "pubDate"};
        sdfIn = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
        currencies = "USD/EUR/SGD/GBP/CHF/JPY/AUD/BDT/BRL/BND/" +
                "KHR/CAD/CNY/CZK/DKK/EGP/HKD/INR/IDR/ILS/KES/KRW/" +
                "KWD/LAK/MYR/NPR/NZD/NOK/PKR/PHP/RUB/SAR/RSD/ZAR/" +
                "LKR/SEK/THB/VND";
    }

    @Override
    protected String getValue(Element element, Source.TAG tag, String[] tags, Boolean[] isAttribute) {
        String str = super.getValue(element, tag, tags, isAttribute);
        if (str == null) {
            return null;
        }
        // Splitting on single spaces means repeated spaces produce empty words that shift the
        // positions. A description with fewer than four words makes the Value lookup throw
        // ArrayIndexOutOfBoundsException.
        String[] arr = str.trim().split(" ");
        // One USD equals 34.53184906 Myanmar Pyitaungsu Kyat
        //     0     1    2        3                  4   5

        str = (tag == Source.TAG.CharCode) ? arr[1] : str;
        str = (tag == Source.TAG.Nominal) ? arr[0] : str;
        str = (tag == Source.TAG.Value) ? arr[3].replace(",", "") : str;
        return str;
    }
}
