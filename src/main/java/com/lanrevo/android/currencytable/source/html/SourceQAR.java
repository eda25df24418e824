/*
 * Scrapes a rate table from an HTML page in which each row carries its own date. getElementsMap
 * keeps the text from the table's class marker to its closing tag and splits it into rows. Each
 * row that yields a RateElement is stored under "CODE/QAR", and the date is re-read from that row,
 * so the last accepted row sets the date. getDatetime reduces a cell to its first word and parses
 * it with the day/month/year pattern.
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

public class SourceQAR extends SourceHtml {

    public SourceQAR() {
        sourceKey = "qar";
        fullNameId = R.string.source_qar_full;
        flagId = R.drawable.flag_qar;
        continentId = R.string.continent_asia;
        homeCurrency = "QAR";
        origName = "مصرف قطر المركزي";
        // Each row is read for a single rate, not for separate buy and sell values.
        hasBuySell = false;
        defaultFromto = "USD/" + homeCurrency; // key

        url = "http://www.qcb.gov.qa/English/Pages/ExchangeRates.aspx";
        link = "http://www.qcb.gov.qa/";

        sdfIn = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        currencies = "USD/CNH/AUD/EUR/JPY/GBP/CHF/CAD/HKD";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> rateMap = new HashMap<>();
        String content = UrlContent.getInstance().readContent(url);
        if (content == null) {
            return null;
        }
        content = getSubstring(content, "IndicatorsTable TableNewStyle", "</table>");
        if (content == null) {
            return null;
        }
        // Splitting on closing row tags leaves each block holding the cells of one row.
        String[] blocks = content.split("</tr>");
        for (String block : blocks) {
            RateElement re = getRateElement(block, 1, -1, 2);
            if (re != null) {
                rateMap.put(re.currency + "/" + homeCurrency, re);
                // the date is in the third cell of the row
                String[] splittedDate = block.split("<td");
                datetime = getDatetime(splittedDate[3]);
            }
        }
        return rateMap;
    }

    protected String getDatetime(String block) {
        String datetime = stripAllHtml(block);
        if (datetime == null) {
            return "";
        }
        // Only the text before the first space is kept, so a cell holding a date followed by a
        // time keeps just the date. A space at position 0 is ignored, and then the whole text is
        // parsed.
        int last = datetime.indexOf(" ");
        if (last > 0) {
            datetime = datetime.substring(0, last);
        }
        return formatDatetime(datetime);
    }

}
