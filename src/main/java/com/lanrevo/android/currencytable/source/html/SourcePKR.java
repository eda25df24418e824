/*
 * Reads the PKR source home page, where rates for four currencies sit in small tables inside a
 * marquee, and stores each rate as CODE/PKR. getElementsMap cuts the content from "value Date" to
 * the closing marquee tag and reads the date from the first bold text in that slice. It then
 * parses the first row of each table. Null is returned when the marquee slice is missing.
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

public class SourcePKR extends SourceHtml {

    public SourcePKR() {
        this.sourceKey = "pkr";
        this.fullNameId = R.string.source_pkr_full;
        this.flagId = R.drawable.flag_pkr;
        this.continentId = R.string.continent_asia;
        this.homeCurrency = "PKR";

        this.origName = "بینک دولت پاکستان";
        this.defaultFromto = "USD/" + homeCurrency;
        this.url = "https://www.sbp.org.pk/";
        this.link = "https://www.sbp.org.pk/";
        this.sdfIn = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
        this.mapChange = new HashMap<>();
        // The page names the euro EURO, so EUR is registered as its replacement.
        this.mapChange.put("EURO", "EUR");
        this.currencies = "USD/GBP/EUR/JPY";
        // firebase
        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(SourcePKR.this));
        }

    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> result = new HashMap<>();

        String content = UrlContent.getInstance().readContent(getUrl());

        // get relevant part of whole content
        String content_aktuelleKurse = getSubstring(content, "value Date", "</marquee>");
        if (content_aktuelleKurse == null) {
            return null;
        }
        // get date
        datetime = getDatetime(content_aktuelleKurse);

        // Each piece after a table tag holds one currency's table. Pieces with no row are skipped
        // by the length check below.
        String[] content_rows = content_aktuelleKurse.split("<table");
        RateElement rateElement;
        String[] cntRow;
        for (String row : content_rows) {
            cntRow = row.split("<tr");
            if (cntRow.length > 1) {
                // Only the first row of each table, cntRow[1], is used.
                rateElement = getRateElement(cntRow[1], 1, -1, 2);
                if (rateElement != null) {
                    // The rate cell puts the home currency code before the number, so only the
                    // text after PKR is kept, e.g. "PKR 278.50" becomes "278.50".
                    rateElement.rate = getSubstring(rateElement.rate, "PKR", null).trim();
                    result.put(rateElement.currency + "/" + homeCurrency, rateElement);
                }
            }
        }

        return result;
    }


    protected String getDatetime(String content) {
        // Only the first bold text in the marquee slice is taken as the date, in MMM dd, yyyy
        // form.
        String result = stripAllHtml(getSubstring(content, "<b>", "</b>"));
        if (result == null) {
            return "";
        }
        return formatDatetime(result);
    }

}
