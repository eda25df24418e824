/*
 * Reads the Armenian central bank's RSS feed as XML. tags names the feed elements to use, with
 * "title" given twice. Each item's title packs code, nominal and value into one string, so
 * getValue splits it differently for each TAG. The constructor also sets replacement codes in
 * mapChange and a 12-hour English date pattern. When Helps.DATABASE exists, it attaches a
 * MyValueEventListener to "amd-content".
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import org.w3c.dom.Element;

public class SourceAMD extends SourceXml {

    public SourceAMD() {
        sourceKey = "amd";
        fullNameId = R.string.source_amd_full;
        flagId = R.drawable.flag_amd;
        continentId = R.string.continent_asia;

        homeCurrency = "AMD";
        origName = "Հայաստանի Կենտրոնական Բանկ";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.cba.am/_layouts/rssreader.aspx?rss=280F57B8-763C-4EE4-90E0-8136C13E47DA";
        link = "https://www.cba.am/";
        tags = new String[] {"lastBuildDate", "item", "guid", "title", "title", null, "pubDate"};
        mapChange = new HashMap<>();
        mapChange.put("ARP", "ARS");
        mapChange.put("BGL", "BGN");
        mapChange.put("BRC", "BRL");
        sdfIn = new SimpleDateFormat("M/d/yyyy hh:mm:ss aa", Locale.ENGLISH);
        pairsNotCheck = "NLG/AMD;FIM/AMD;SKK/AMD;EEK/AMD;LTL/AMD;ESP/AMD;ITL/AMD;DEM/AMD;FRF/AMD;LVL/AMD;GRD/AMD;IEP/AMD;BEF/AMD;PTE/AMD;ATS";
        currencies = "AED/AUD/BRL/BYN/CAD/CHF/CNY/CZK/EUR/GBP/GEL/HKD/INR/IRR/JPY/KGS/KZT/NOK/PLN/RUB/SEK/SGD/TJS/UAH/USD/UZS/XDR/XAU/XAG/NZD";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    // the title holds "code - nominal - value"
    @Override
    protected String getValue(Element elements, Source.TAG tag, String[] value, Boolean[] bln) {
        // The base class supplies the whole title text. For "USD - 1 - 400.5", CharCode keeps the
        // first three characters, "USD".
        String s = super.getValue(elements, tag, value, bln);
        
        switch (tag) {
            case CharCode:
                s = s.substring(0, 3);
                break;
            case Nominal:
                // Starts 3 past the first " - " and ends at the last one. In the example, indexOf
                // gives 3 and lastIndexOf gives 7, so substring(6, 7) returns "1".
                int i = s.indexOf(" - ") + 3;
                s = s.substring(i, s.lastIndexOf(" - "));
                break;
            case Value:
                // Keeps everything after the last " - ". In the example, lastIndexOf gives 7, so
                // substring(10) returns "400.5".
                s = s.substring(s.lastIndexOf(" - ") + 3);
                break;
            // Other tags keep the base class value unchanged.
            default:
                break;
        }

        return s;
    }
}
