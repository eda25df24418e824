/*
 * Reads the PYG source's currency page, where the date form and the rate table follow the
 * form-fecha element, and stores each rate as CODE/PYG. getPostParams builds a fecha value from
 * the calendar created in the constructor. getElementsMap parses the text after the first table
 * tag in the form section and uncomments rows before parsing them. A missing page or form section
 * returns an empty map, not null.
 */
package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourcePYG extends SourceHtml {
    /**
     * The calendar is set once in the constructor and never advanced, so fecha always holds the
     * date on which this object was created.
     */
    private final Calendar calendar;
    /**
     * This formatter is static and shared by all instances, and it is used only for the fecha post
     * value.
     */
    private static final SimpleDateFormat sdfUrl = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

    public SourcePYG() {
        this.sourceKey = "pyg";
        this.fullNameId = R.string.source_pyg_full;
        this.flagId = R.drawable.flag_pyg;
        this.continentId = R.string.continent_america;

        this.homeCurrency = "PYG";

        this.origName = "Banco Central del Paraguay";
        this.defaultFromto = "USD/" + homeCurrency;
        this.url = "https://www.bcp.gov.py/webapps/web/cotizacion/monedas";
        this.link = "https://www.bcp.gov.py/";
        this.sdfIn = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        this.mapChange = new HashMap<>();
        this.mapChange.put("SDR", "XDR");
        this.currencies = "USD/JPY/GBP/CHF/SEK/DKK/NOK/BRL/ARS/CAD/ZAR/XDR/XAU/CLP/EUR/UYU/AUD/CNY"
                + "/COP/MXN/PEN/SGD/BOB/NZD/TWD/AED";

        calendar = GregorianCalendar.getInstance();

        // firebase
        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(SourcePYG.this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> result = new HashMap<>();

        String content = UrlContent.getInstance().readContent(getUrl());
        if (content == null) {
            return result;
        }
        String formFileWithDate = getSubstring(content, "id=\"form-fecha\"", "<footer");
        if (formFileWithDate == null) {
            return result;
        }
        datetime = getDatetime(formFileWithDate);
        String table = "";
        // tables[1] is the text after the first table tag. When there is no table, table stays the
        // empty string.
        String[] tables = formFileWithDate.split("<table");
        if (tables.length > 1) {
            table = tables[1];
        }

        String[] table_parts = table.split("<tr");
        RateElement rateElement;
        for (String row : table_parts) {
            // some rows are commented out; strip the comment markers so they are parsed too
            rateElement = getRateElement(row.replace("<!--", "").replace("-->", ""), 2, -1, 4);
            if (rateElement != null) {
                result.put(rateElement.currency + "/" + homeCurrency, rateElement);
            }
        }

        return result;
    }

    protected String getDatetime(String content) {
        // The date comes from the value attribute of the fecha input, in dd/MM/yyyy form.
        String result = stripAllHtml(getSubstring(content, " id=\"fecha\" value=\"", "\""));
        if (result == null) {
            return "";
        }

        return formatDatetime(result);
    }

    @Override
    public String getPostParams() {
        // Formats the date as two-digit day, two-digit month and four-digit year, separated by
        // slashes, the same layout the page uses in its fecha field.
        return "fecha=" + sdfUrl.format(calendar.getTime());
    }

}
