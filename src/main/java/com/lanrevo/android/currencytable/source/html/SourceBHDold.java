/*
 * Reads the Central Bank of Bahrain rates page and maps the rows of its rates table to elements
 * keyed currency/BHD. No database listener is set up for this source. getElementsMap sets datetime
 * twice. It first uses the heading text via getDatetime, then the value attribute of the table's
 * date input. The second value is the one left in the shared field.
 */
package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceBHDold extends SourceHtml {
    public SourceBHDold() {
        sourceKey = "bhd";
        fullNameId = R.string.source_bhd_full;
        flagId = R.drawable.flag_bhd;
        continentId = R.string.continent_asia;
        homeCurrency = "BHD";
        origName = "مصرف البحرين المركزي";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.cbb.gov.bh/facilities-interest-rates/";
        link = "https://www.cbb.gov.bh/";
        sdfIn = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        currencies = "AUD/EUR/GBP/USD";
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

        // rates table following the date input
        String contFormatted = getSubstring(cont, "<input type=\"date\" name=\"date\"", "</tbody></table>");
        // Without the date input and the table after it, the call returns null even though the
        // download succeeded.
        if (contFormatted == null) {
            return null;
        }

        // datetime
        String datetimeTmp = getSubstring(contFormatted, "value=\"", "\"");
        datetime = formatDatetime(datetimeTmp);

        // elements
        String[] rows = contFormatted.split("<tr");
        for (String row : rows) {
            // getRateElement gets only two cell arguments here, and this source does not set
            // hasBuySell.
            RateElement elem = getRateElement(row, 1, -1, 2);
            if (elem != null) {
                elementsTmp.put(elem.currency + "/" + homeCurrency, elem);
            }
        }

        return elementsTmp;
    }

    protected String getDatetime(String cont) {
        String datetimeTmp = getSubstring(cont, "<span dir=\"ltr\">(", ")");
        datetimeTmp = stripAllHtml(datetimeTmp);
        // The null check follows stripAllHtml, so it tests the stripped text rather than the raw
        // substring.
        if (datetimeTmp == null) {
            return "";
        }
        // Trimming before formatDatetime keeps leading or trailing whitespace out of the text
        // parsed with the dd-MMM-yyyy pattern.
        datetimeTmp = formatDatetime(datetimeTmp.trim());
        return datetimeTmp;
    }
}
