/*
 * Reads an exchange-rate table page of the Banco Central de Costa Rica and maps its rows to
 * currency/CRC elements with buy and sell prices. mapChange pairs the Spanish currency names on
 * the page, such as Dólares and Euros, with ISO codes. The date comes from the lblFecha label and
 * is parsed with a Spanish weekday, day, month and year pattern. No database listener is
 * registered.
 */
package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceCRCold extends SourceHtml {
    public SourceCRCold() {
        sourceKey = "crc";
        fullNameId = R.string.source_crc_full;
        flagId = R.drawable.flag_crc;
        continentId = R.string.continent_america;
        homeCurrency = "CRC";
        origName = "Banco Central de Costa Rica";
        hasBuySell = true;
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.bccr.fi.cr/BNCR/TipoCambio.aspx";
        link = "https://www.bccr.fi.cr/";
        mapChange = new HashMap<>();
        mapChange.put("Dólares", "USD");
        mapChange.put("Euros", "EUR");
        mapChange.put("Franco Suizo", "CHF");
        mapChange.put("Yenes", "JPY");
        mapChange.put("Dólar Canadiense", "CAD");
        mapChange.put("Libra Esterlina", "GBP");
        sdfIn = new SimpleDateFormat("EEE, dd MMM yyyy", new Locale("es"));
        currencies = "USD/EUR/CHF/JPY/CAD/GBP";
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        // content
        Map<String, RateElement> elementsTmp = new HashMap<>();
        String cont = UrlContent.getInstance().readContent(getUrl());
        if (cont == null) {
            return null;
        }

        // datetime
        datetime = getDatetime(cont);

        // elements: rows of the table after the "Venta" header
        String row = getSubstring(cont, ">Venta<", "</table>");
        // Only the text after the ">Venta<" header cell up to "</table>" is searched. Without that
        // header cell the call returns null.
        if (row == null) {
            return null;
        }

        String[] rows = row.split("<tr");
        for (String row2 : rows) {
            RateElement elem = getRateElement(row2, 1, -1, 2, -1, 3);
            if (elem != null) {
                elementsTmp.put(elem.currency + "/" + homeCurrency, elem);
            }
        }

        return elementsTmp;
    }

    protected String getDatetime(String cont) {
        String datetimeTmp = getSubstring(cont, "lblFecha\">", "<");
        if (datetimeTmp == null) {
            return "";
        }
        // Removing every "de " reduces a Spanish date of the form "weekday, dd de month de yyyy"
        // toward the "EEE, dd MMM yyyy" pattern.
        return formatDatetime(datetimeTmp.replace("de ", ""));
    }
}
