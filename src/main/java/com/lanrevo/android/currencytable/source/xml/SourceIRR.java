/*
 * Configures an RSS rate source for the Iranian rial in which every pair is quoted into the home
 * currency. The constructor sets tags, a date pattern, one code rename and the currency list. It
 * also subscribes a content listener when a shared database handle exists. getValue splits the
 * category text, which carries both the currency code and its unit count.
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

public class SourceIRR extends SourceXml {


    public SourceIRR() {
        this.sourceKey = "irr";
        this.fullNameId = R.string.source_irr_full;
        this.flagId = R.drawable.flag_irr;
        this.continentId = R.string.continent_asia;
        this.homeCurrency = "IRR";
        this.pairsTyp = Source.PairsTyp.ALL_TO_HOME;
        this.origName = "بانک مرکزی جمهوری اسلامی ايران\u200e";
        this.defaultFromto = "USD/" + homeCurrency;
        this.url = "https://www.cbi.ir/ExRatesRss.aspx?ln=en";
        this.link = "https://www.cbi.ir/";
        this.tags = new String[] { "pubDate", "item", "category", "category", "description", null, "pubDate" };

        this.sdfIn = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.ENGLISH);

        this.mapChange = new HashMap<>();
        // VES in the feed is stored as VED, which is why the currency list ends with VED rather
        // than VES.
        this.mapChange.put("VES", "VED");
        this.currencies = "AED/AFN/AMD/AUD/AZN/BDT/BHD/BYN/CAD/CHF/CNY/DKK/EUR/GBP/GEL/HKD/IDR/INR/IQD/JOD/JPY/KRW/KWD/KZT/LKR/LYD/MMK/MYR/NOK/NPR/NZD/OMR/PHP/PKR/QAR/RUB/SAR/SEK/SGD/SYP/THB/TJS/TMT/TRY/USD/ZAR/VED";
        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override protected String getValue(Element element, TAG tag, String[] tags, Boolean[] isAttribute) {
        String value = super.getValue(element, tag, tags, isAttribute);
        // A code keeps only its first three characters, so 'JPY10' becomes 'JPY'.
        if (tag == TAG.CharCode && value != null && value.length() > 3) {
            value = value.substring(0, 3);
        }
        if (tag == TAG.Nominal) {
            // The unit count is whatever follows the code, so 'JPY10' gives '10'. A bare 'USD', or
            // a missing value, gives '1'.
            if (value != null && value.length() > 3) {
                value = value.substring(3);
            } else {
                value = "1";
            }
        }
        return value;
    }
}
