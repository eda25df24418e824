/*
 * Configures a source that reads one XML document covering all its currencies from a fixed
 * address. getNodeValue changes only the Nominal tag's text, keeping the number that follows "= ".
 * Other tags come back exactly as the base reader returns them. A non-null Helps.DATABASE makes
 * the constructor register a listener on the "thb-content" reference.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.w3c.dom.Element;

public class SourceTHBold extends SourceXml {

    public SourceTHBold() {
        sourceKey = "thb";
        fullNameId = R.string.source_thb_full;
        flagId = R.drawable.flag_thb;
        continentId = R.string.continent_asia;
        homeCurrency = "THB";
        origName = "ธนาคารแห่งประเทศไทย";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.bot.or.th/App/RSS/fxrate-all.xml";
        link = "https://www.bot.or.th/";

        tags = new String[]{"dc:date", "item", "cb:targetCurrency", "description", "cb:value", null, "dc:date"};

        sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        currencies = "USD/GBP/EUR/JPY/HKD/MYR/SGD/BND/PHP/IDR/INR/CHF/AUD/NZD/PKR/CAD/SEK/DKK/NOK/CNY/LKR/IQD/BHD/OMR/JOD/QAR/MVR/NPR/PGK/ILS/HUF/MXN/ZAR/MMK/KRW/TWD/KWD/SAR/AED/BDT/CZK/KHR/KES/LAK/RUB/VND/EGP/PLN/";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }


    @Override
    protected String getNodeValue(Element item, String tag) {
        String s = super.getNodeValue(item, tag);
        if (s == null) {
            return null;
        }
        // For "X = 100 Y", x points just past "= " and the result is "100", the characters up to
        // the next space.
        if (tag.equals(tags[Source.TAG.Nominal.ordinal()])) {
            int x = s.indexOf("= ") + 2;
            s = s.substring(x, s.indexOf(" ", x));
        }
        return s;
    }

}
