/*
 * Reads the Guinean central bank's home page and collects its fixing rates into CUR/GNF entries.
 * The constructor sets the shared Source fields and the renames DTS to XDR and UCA to XAF, which
 * the base row parser applies to currency cells. If a database exists, it then subscribes the
 * database listener. getElementsMap takes the date from the "Fixing du" text and cuts the
 * shortcode block ending at the first <span. It then walks every table in that block, parsing each
 * tbody row.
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

public class SourceGNF extends SourceHtml {

    public SourceGNF() {
        sourceKey = "gnf";
        fullNameId = R.string.source_gnf_full;
        flagId = R.drawable.flag_gnf;
        continentId = R.string.continent_africa;
        homeCurrency = "GNF";
        origName = "Banque Centrale de la République de Guinée";
        defaultFromto = "USD/" + homeCurrency;
        url =  "https://www.bcrg-guinee.org/";
        link = "https://www.bcrg-guinee.org/";
        sdfIn = new SimpleDateFormat("dd/MM/yyyy", Locale.FRENCH);
        mapChange = new HashMap<>();
        mapChange.put("DTS", "XDR");
        mapChange.put("UCA", "XAF");
        currencies = "USD/EUR/CAD/CNY/GBP/CHF/JPY/DKK/NOK/SAR/SEK/XAF/XDR/XOF";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> map = new HashMap<>();

        String content = UrlContent.getInstance().readContent(getUrl());
        if (content == null) return null;
        datetime = getDatetime(content);

        String start = getSubstring(content, "<div class=\"elementor-shortcode\">", "<span");
        if (start == null) return null;
        // The block can hold several tables; any piece without a tbody, such as the text before
        // the first <table, is skipped.
        String[] tables = start.split("<table");
        for (String table : tables) {
            String tb = getSubstring(table, "<tbody>", "</tbody>");
            if (tb == null) continue;
            String[] rows = tb.split("</tr>");
            for (String row : rows) {
                // Cell 1 is the currency and cell 2 the rate, with unit fixed at "1"; rows that
                // lack a three-letter code or a rate return null and are dropped.
                RateElement rateElement = getRateElement(row, 1, -1, 2);
                if (rateElement != null) {
                    String currency = rateElement.currency;
                    // Spaces and decimal commas are normalised before storing, e.g. "9 650,25"
                    // becomes "9650.25".
                    rateElement.rate = rateElement.rate.replace(" ","").replace(",", ".");
                    map.put(currency + "/" + homeCurrency, rateElement);
                }
            }
        }

        return map;
    }

    protected String getDatetime(String content) {
        // The date runs from "Fixing du " up to the next tab character; when the marker is absent
        // the datetime is empty instead of the parse failing.
        String d = getSubstring(content, "Fixing du ", "\t");
        if (d == null) return "";
        return formatDatetime(d);
    }
}
