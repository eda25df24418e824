/*
 * Configures the XML rate source for Vietnamese dong: feed address, tag layout, input date
 * pattern, currency list and buy/sell support, all set in the constructor for the inherited XML
 * parsing to read. Attribute values lose their thousands separators before parsing.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.w3c.dom.Element;

public class SourceVND extends SourceXml {

    public SourceVND() {
        sourceKey           = "vnd";
        fullNameId          = R.string.source_vnd_full;
        flagId              = R.drawable.flag_vnd;
        continentId         = R.string.continent_asia;
        homeCurrency        = "VND";
        hasBuySell = true;
        origName = "Ngân hàng Ngoại thương Việt Nam";
        defaultFromto = "USD" + "/" + homeCurrency;
        url = "https://portal.vietcombank.com.vn/Usercontrols/TVPortal.TyGia/pXML.aspx?b=1";
        link = "https://www.vietcombank.com.vn/";

        // Positions follow the TAG ordinals that getValue indexes; a null tag paired with a null
        // isAttribute entry makes getValue return the element's first child value instead.
        tags = new String[]{"DateTime", "Exrate", "CurrencyCode", "1", "Transfer", "Sell", null}; // eigene XML Struktur, bei unbenutzten tags null setzen
        isAttribute = new Boolean[]{false,false,true,true,true,true,null};

        // Single-letter fields parse unpadded month, day, hour, minute and second, in
        // month/day/year order.
        sdfIn  = new SimpleDateFormat("M/d/yyyy H:m:s", Locale.ENGLISH);

        currencies = "AUD/CAD/CHF/DKK/EUR/GBP/HKD/INR/JPY/KRW/KWD/MYR/NOK/RUB/SAR/SEK/SGD/THB/USD/CNY";

        // Without a database, the source still parses but registers no change listener on the
        // "vnd-content" reference.
        if(Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    /**
     * Commas are thousands separators in this feed, so "23,450.00" becomes "23450.00"; a missing
     * attribute stays null.
     */
    @Override
    protected String getAttributeValue(Element el, String name)
    {
        String val = super.getAttributeValue(el, name);
        return (val != null) ? val.replace(",", "") : val;
    }
}
