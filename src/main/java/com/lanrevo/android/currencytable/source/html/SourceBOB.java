/*
 * Reads the Banco Central de Bolivia printable rates page and keys each parsed row as
 * currency/BOB. mapChange pairs VES with VED, and MON/BOB is listed in pairsNotCheck. A database
 * listener is registered on "bob-content" when a database exists. getElementsMap sets the shared
 * datetime from the Spanish heading. It then reads only the rows from the third table tag onward.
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

public class SourceBOB extends SourceHtml {
    public SourceBOB() {
        sourceKey = "bob";
        fullNameId = R.string.source_bob_full;
        flagId = R.drawable.flag_bob;
        continentId = R.string.continent_america;
        homeCurrency = "BOB";
        origName = "Banco Central de Bolivia";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.bcb.gob.bo/librerias/indicadores/otras/otras_imprimir.php";
        link = "https://www.bcb.gob.bo/";
        sdfIn = new SimpleDateFormat("d MMMM yyyy", new Locale("es"));
        mapChange = new HashMap<>();
        mapChange.put("VES", "VED");
        pairsNotCheck = "MON/BOB";
        currencies = "EUR/JPY/ARS/AUD/BRL/CAD/CLP/COP/KRW/DKK/USD/HKD/INR/MXN/NOK/PYG/PEN/GBP/CNH/SGD/SEK/CHF/THB/TWD/UYU/VED/AED/CZK/CRC/PHP/TRY/VND/MYR/HTG/IDR/DOP/SAR/PAB/DZD/ZAR/RUB/ILS/TND/CNY";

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
        String cont = UrlContent.getInstance().readContent(getUrl());
        // An empty download is treated like a failed one and also yields null.
        if (cont == null || cont.isEmpty()) return null;

        // datetime
        datetime = getDatetime(cont);

        // elements
        String[] trs = cont.split("<table");
        // After splitting on "<table", index 3 holds the text from the third table tag onward.
        // With fewer than three tables, the empty string yields no rows and the map comes back
        // empty.
        String trsBC = trs.length > 3 ? trs[3] : "";
        String[] rows = trsBC.split("<tr");
        for (String row : rows) {
            RateElement elem = getRateElement(row, 3, -1, 4);
            if (elem != null) {
                elementsTmp.put(elem.currency + "/" + homeCurrency, elem);
            }
        }
        return elementsTmp;
    }

    protected String getDatetime(String cont) {
        // The heading text up to the first "&nbsp;" holds the date in Spanish.
        String datetimeTmp = getSubstring(cont, "TABLA DE COTIZACIONES DEL ", "&nbsp;");
        datetimeTmp = stripAllHtml(datetimeTmp);
        if (datetimeTmp == null) return "";

        // Removing every "DE " and collapsing double spaces turns text of the form "d DE month DE
        // yyyy" into "d month yyyy". That is the shape the Spanish "d MMMM yyyy" pattern reads.
        return formatDatetime(datetimeTmp.replace("DE ", "").replace("  ", " ").trim());
    }
}
