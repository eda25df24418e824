/*
 * Reads the Banco Central de Costa Rica home page and extracts a single USD/CRC element with buy
 * and sell prices from its list of quotes. The method never returns null: a failed download or a
 * missing list leaves the map empty. The date is the raw text before the time part of a JavaScript
 * Date string and is not passed through formatDatetime. A database listener is registered on
 * "crc-content" when a database exists.
 */
package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceCRC extends SourceHtml {
    public SourceCRC() {
        sourceKey = "crc";
        fullNameId = R.string.source_crc_full;
        flagId = R.drawable.flag_crc;
        continentId = R.string.continent_america;
        homeCurrency = "CRC";
        origName = "Banco Central de Costa Rica";
        hasBuySell = true;
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.bccr.fi.cr/SitePages/Inicio.aspx";
        link = "https://www.bccr.fi.cr/";
        sdfIn = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        currencies = "USD";

        if (Helps.DATABASE != null) {
            // set firebase reference to change values from database
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        // content
        Map<String, RateElement> elementsTmp = new HashMap<>();
        String cont = UrlContent.getInstance().readContent(url);
        if (cont != null) {
            // datetime
            datetime = getSubstring(cont, "new Date(\"", "T");
            // elements
            String row = getSubstring(cont, "<ul class='uk-list'", "</ul>");
            if (row != null) {
                // Each list item holds one quote, so splitting on the closing tag lets the loop
                // test the items one by one.
                String[] cols = row.split("</li>");
                String ask = null;
                String bid = null;
                for (String col : cols) {
                    if (col.contains("Compra USD")) {
                        // The amount after the ₡ sign in the "Compra USD" item is stored as ask.
                        // The amount in the "Venta USD" item is stored as bid.
                        ask = getSubstring(col, "₡", "<");
                    } else if (col.contains("Venta USD")) {
                        bid = getSubstring(col, "₡", "<");
                    }
                }
                // The element is added only when both prices were found, so a page with just one
                // of them yields an empty map.
                if (ask != null && bid != null) {
                    RateElement elem = new RateElement("USD", "1", ask, bid);
                    // defaultFromto already reads "USD/CRC", so it serves directly as the key.
                    elementsTmp.put(defaultFromto, elem);
                }
            }
        }

        return elementsTmp;
    }
}
