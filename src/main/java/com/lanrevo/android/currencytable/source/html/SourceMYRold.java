/*
 * Parses the Bank Negara Malaysia exchange-rate table, where each group starts with a header row
 * of currency cells and continues with dated rows of values. getElementsMap isolates the table
 * whose id starts with "dvData" and splits it into groups on "<tr class=". In each group it pairs
 * every header cell with the matching cell of the last complete row, and sets datetime from that
 * row's first cell. It returns null when the page or the table is missing or empty. The
 * constructor maps SDR to XDR and subscribes a database listener on "myr-content" when a database
 * exists.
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

public class SourceMYRold extends SourceHtml {

    private static final SimpleDateFormat sdfOut = new SimpleDateFormat("dd.MM.yyyy hh:mm", Locale.ENGLISH);

    public SourceMYRold() {
        super();

        sourceKey = "myr";
        fullNameId = R.string.source_myr_full;
        flagId = R.drawable.flag_myr;
        continentId = R.string.continent_asia;

        homeCurrency = "MYR";
        origName = "Bank Negara Malaysia";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.bnm.gov.my/exchange-rates";
        link = "https://www.bnm.gov.my/";
        sdfIn = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

        mapChange = new HashMap<>();
        mapChange.put("SDR", "XDR");

        currencies = "AUD/BND/CAD/KHR/CNY/EUR/HKD/IDR/JPY/KRW/PHP/SAR/SGD/CHF/TWD/THB/GBP/USD/VND/XDR/NZD/MMK/INR/AED/PKR/NPR/EGP";

        if (Helps.DATABASE != null) {

            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    //-----------------------------------------------------------------------------------------------------------------------------------

    @Override
    public Map<String, RateElement> getElementsMap() {

        Map<String, RateElement> map = new HashMap<>();
        UrlContent urlC = UrlContent.getInstance();
        String content = urlC.readContent(getUrl());

        if(content == null || content.isEmpty()) {
            return null;
        }
        content = getSubstring(content, "<table id=\"dvData", "</table>");
        if (content == null || content.isEmpty()) {
            return null;
        }

        String theRest;
        String head;
        String[] parts;
        String[] partsCur;
        String[] partsHead;
        String value, cur;
        String[] parts2 = content.split("<tr class=");

        for (String part : parts2) {
            head = getSubstring(part, "<th", "</tr>");
            if (head == null) continue;
            // Header cells are split on "</th>"; cell 0 is the date column, so the currency loop
            // below starts at index 1.
            partsHead = head.split("</th>");

            parts = part.split("<tr>");
            // A group with no "<tr>" data row splits into a single piece and is skipped; having at
            // least two pieces also guarantees that parts[parts.length - 2] exists below.
            if(parts.length <=1) {
                continue;
            }

            // take the last row; fall back to the one before if it has too few cells
            theRest = parts[parts.length - 1];
            partsCur = theRest.split("</td>");
            // The header count sets the minimum: a row with fewer cells than the header cannot
            // give a value for every column, and the check keeps partsCur[i] in range.
            if(partsCur.length < partsHead.length) {
                partsCur = parts[parts.length - 2].split("</td>");
            }

            if(partsCur.length < partsHead.length) {
                continue;
            }
            // datetime is overwritten for every group, so the date of the last parsed group is the
            // one kept.
            datetime = formatDatetime(stripAllHtml(partsCur[0]));

            RateElement rateElementBNM;
            for(int i = 1; i < partsHead.length; i++) {
                value = stripAllHtml(partsHead[i]);
                // Cells shorter than three characters cannot hold a code and are skipped.
                if(value == null || value.length() < 3) {
                    continue;
                }

                // header is the currency code, optionally followed by the nominal
                if(value.length() > 3) {
                    // For example, the header "JPY100" gives currency "JPY" and nominal "100",
                    // while "USD" gives nominal "1".
                    cur = value.substring(0, 3);
                    value = value.substring(3);
                }
                else {
                    cur = value;
                    value = "1";
                }
                // Codes that the site writes differently are renamed here; only SDR is mapped, to
                // XDR.
                String tmp = mapChange.get(cur);

                if(tmp != null) {
                    cur = tmp;
                }

                rateElementBNM = new RateElement(cur, value, stripAllHtml(partsCur[i]));
                // A currency that appears in several groups keeps the value from the last group.
                map.put(rateElementBNM.currency + "/" + this.homeCurrency, rateElementBNM);
            }
        }
        return map;
    }
}
