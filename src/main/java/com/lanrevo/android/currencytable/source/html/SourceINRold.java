/*
 * Parses a reference-rate page whose table lists currencies in header cells and rates in a single
 * data row, then pairs the two by position into CUR/INR entries. The first row with more than five
 * th pieces supplies codes and units. The first row with more than five td pieces supplies the
 * date from its first cell, and every cell containing a dot becomes a rate. The two lists are
 * zipped up to the shorter length. The constructor sets the shared fields and subscribes the
 * database listener when a database exists.
 */
package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

// Old INR
public class SourceINRold extends SourceHtml {

    public SourceINRold() {
        sourceKey = "inr";
        fullNameId = R.string.source_inr_full;
        flagId = R.drawable.flag_inr;
        continentId = R.string.continent_asia;
        homeCurrency = "INR";
        origName = "भारतीय रिज़र्व बैंक";
        defaultFromto = "USD/" + homeCurrency;
        link = "https://www.rbi.org.in/";
        url = "https://fbil.org.in/securities?op=referencerate&mq=o";
        sdfIn = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        mapChange = new HashMap<>();
        mapChange.put("us", "USD");
        mapChange.put("uk", "GBP");
        mapChange.put("euro", "EUR");
        mapChange.put("japan", "JPY");
        currencies = "USD/GBP/EUR/JPY";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> map = new HashMap<>();

        String content = UrlContent.getInstance().readContentOldFromUrl(url, "UTF-8", "");
        if (content == null || content.isEmpty()) return null;

        String[] rows = content.split("<tr");
        List<String> currencies = new ArrayList<>();
        List<String> units = new ArrayList<>();
        List<String> rates = new ArrayList<>();

        for (String row : rows) {
            String[] headings = row.split("</th>");
            // Only headings containing " / " count. Split on spaces, their fourth word is the unit
            // and their fifth the currency, e.g. words "100" and "JPY" give unit 100 for JPY.
            if (headings.length > 5 && currencies.isEmpty()) {
                for (String heading : headings) {
                    if (heading.contains(" / ")) {
                        String[] spl = heading.split(" ");
                        if (spl.length > 4) {
                            currencies.add(spl[4]);
                            units.add(spl[3]);
                        }
                    }
                }
            }

            String[] cells = row.split("</td>");
            // The rates row is recognised only by having more than five cells; once rates is
            // filled, later rows are ignored.
            if (cells.length > 5 && rates.isEmpty()) {
                datetime = formatDatetime(stripAllHtml(cells[0]));
                for (String cell : cells) {
                    // Any cell with a dot counts as a rate, so the rates must appear in the same
                    // order as the headings that hold " / ".
                    if (cell.contains(".")) {
                        String r = stripAllHtml(cell);
                        rates.add(r);
                    }
                }
            }
        }

        // Pairing stops at the shorter list, e.g. 4 headings and 3 rates give 3 entries.
        for (int i = 0; i < currencies.size() && i < rates.size(); i++) {
            // Currency words cut from a heading may still carry tags, hence the strip.
            String currency = stripAllHtml(currencies.get(i));
            RateElement rateElement = new RateElement(currency, units.get(i), rates.get(i));
            map.put(getFromTo(currency), rateElement);
        }

        return map;
    }

    protected String getDatetime(String content) {
        // The date is the text between "<li>As on " and the next comma; an absent marker gives an
        // empty string.
        String d = getSubstring(content, "<li>As on ", ",");
        if (d == null) return "";
        return formatDatetime(d);
    }
}
