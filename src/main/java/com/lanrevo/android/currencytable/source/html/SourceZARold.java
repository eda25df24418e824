/*
 * Scrapes a rates page for rand quotes. The constructor sets the source's labels, URL and date
 * pattern, fills mapChange with the page's "R/…" labels and their codes, and registers a listener
 * on this source's database reference when a database exists. getElementsMap downloads the page
 * and keeps only the block between two headings. It turns each table row that getRateElement
 * accepts into an entry keyed "CODE/ZAR", and takes the date from that row's third cell.
 */
package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.Source;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceZARold extends SourceHtml {

    public SourceZARold() {
        sourceKey = "zar";
        this.fullNameId = R.string.source_zar_full;
        this.flagId = R.drawable.flag_zar;
        this.continentId = R.string.continent_africa;
        homeCurrency = "ZAR";
        pairsTyp = Source.PairsTyp.ALL_TO_HOME;

        this.origName = "South African Reserve Bank";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://wwwrs.resbank.co.za/webindicators/HomePageRates.aspx";
        this.link = "https://www.resbank.co.za/";

        this.sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        this.mapChange = new HashMap<>();
        this.mapChange.put("R/$", "USD");
        this.mapChange.put("R/£", "GBP");
        this.mapChange.put("R/€", "EUR");

        currencies = "USD/GBP/EUR";

        // Nothing else in this class reads myRef, so without a database the listener is skipped
        // and getElementsMap still works.
        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }


    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> rateElements = new HashMap<>();
        String content = UrlContent.getInstance().readContentOldFromUrl(url, "UTF-8", "");
        // A failed download returns null, not an empty map, and so does a page missing either
        // heading, so callers must handle null.
        if (content == null)
            return null;

        String content_substring = getSubstring(content, "Exchange rates", "Nominal Effective");
        if (content_substring == null)
            return null;

        // Splitting on "<tr" gives one piece per row, and the text before the first row goes
        // through the same getRateElement check.
        String[] row = content_substring.split("<tr");
        for (String eachRow : row) {
            RateElement rateElement = getRateElement(eachRow, 1, -1, 2);
            if (rateElement != null) {
                // Splitting on "<td" leaves col[0] as the text before the first cell, so col[3] is
                // the third cell. With only two cells the length is 3 and datetime keeps its
                // previous value. Each matching row overwrites datetime, so the last such row sets
                // it.
                String[] col = eachRow.split("<td");
                if (col.length > 3) {
                    String dateTimeNow = stripAllHtml(col[3]);
                    datetime = formatDatetime(dateTimeNow);
                }
                rateElements.put(rateElement.currency + "/" + homeCurrency, rateElement);
            }
        }
        return rateElements;
    }
}
