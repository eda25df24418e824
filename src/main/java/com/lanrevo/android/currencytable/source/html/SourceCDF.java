/*
 * Reads the Banque centrale du Congo home page and builds one element per currency row of its
 * exchange table. Each element has a unit amount of "1" and is keyed currency/CDF. getElementsMap
 * reads the date from the item title itself. It splits the table block on the row class and picks
 * cells by their column classes instead of using getRateElement. getDatetime works separately,
 * reading a contentheading cell and dropping its first word.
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

public class SourceCDF extends SourceHtml {
    public SourceCDF() {
        sourceKey = "cdf";
        fullNameId = R.string.source_cdf_full;
        flagId = R.drawable.flag_cdf;
        continentId = R.string.continent_africa;
        homeCurrency = "CDF";
        origName = "Banque centrale du Congo";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.bcc.cd/";
        link = "https://www.bcc.cd/";
        sdfIn = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        currencies = "AOA/AUD/BIF/CAD/CHF/EUR/GBP/JPY/RWF/USD/XAF/XDR/ZAR/ZMW/UGX/CNY/TZS";

        // The listener is registered on "cdf-content" only when a database exists.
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
        if (cont == null) return null;

        // datetime
        String datetimeTmp = getSubstring(cont, "<small class=\"item_title\">Date: ", "<");
        datetime = formatDatetime(datetimeTmp);

        // elements
        // <div class="changes_tableau">
        String cont1 = getSubstring(cont, "<div class=\"changes_tableau\">", "<a href=");
        // Without the table block, the whole call yields null even though datetime may already
        // have been set above.
        if (cont1 == null) {
            return null;
        }
        String[] rows = cont1.split("changes_row row\">");
        for (String row : rows) {
            // Only pieces that contain "CDF" are treated as rate rows; all others are skipped.
            if (!row.contains("CDF")) {
                continue;
            }
            String cur = getSubstring(row, " col-xs-2\">", "<");
            // Rows missing either the currency cell or the rate cell are skipped instead of
            // producing a partial element.
            String cost = getSubstring(row, "col-xs-8\">", "<span>");
            if (cur == null || cost == null) {
                continue;
            }
            // Spaces are removed from the rate before tags are stripped, so a value written as "1
            // 234.56" becomes "1234.56".
            RateElement elem = new RateElement(stripAllHtml(cur), "1", stripAllHtml(cost.replace(" ", "")));
            // The key uses the trimmed code, so whitespace around the code in the cell does not
            // reach the map key.
            elementsTmp.put(stripAllHtml(cur).trim() + "/" + homeCurrency, elem);
        }

        return elementsTmp;
    }

    protected String getDatetime(String cont) {
        String datetimeTmp = getSubstring(cont, "<td class=\"contentheading\" width=\"100%\">", "<");
        datetimeTmp = stripAllHtml(datetimeTmp);
        if (datetimeTmp == null) {
            return "";
        }
        // Everything up to the first space is dropped. When there is no space, indexOf gives -1
        // and substring(0) keeps the whole text.
        datetimeTmp = datetimeTmp.substring(datetimeTmp.indexOf(" ") + 1).trim();
        datetimeTmp = formatDatetime(datetimeTmp);
        return datetimeTmp;
    }
}
