/*
 * Reads the Bank of Namibia home page and extracts rates for three currencies from a small table
 * in its exchange-rate block. getElementsMap narrows the page to the section between the "Exchange
 * Rates" heading and the "Last Updated:" label, then to the table inside it. For each row it reads
 * the currency symbol, rate and date cells. Rows whose symbol is not in mapChange are skipped, and
 * datetime comes from the date cell of the matched rows. The constructor subscribes a database
 * listener on "nad-content" when a database exists.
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

public class SourceNADold extends SourceHtml {


    public SourceNADold() {
        super();

        sourceKey = "nad";
        fullNameId = R.string.source_nad_full;
        flagId = R.drawable.flag_nad;
        continentId = R.string.continent_africa;

        homeCurrency = "NAD";
        origName = "Bank of Namibia";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.bon.com.na/";
        link = "https://www.bon.com.na/";
        sdfIn = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

        // The keys are HTML entities exactly as they appear in the page's currency cells, mapped
        // to ISO codes.
        mapChange = new HashMap<>();
        mapChange.put("&#36;", "USD");
        mapChange.put("&pound;", "GBP");
        mapChange.put("&euro;", "EUR");

        currencies = "USD/GBP/EUR";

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

        if (content == null) {
            return null;
        }

        // The first narrowing keeps only the exchange-rate block, so the following "<table" search
        // starts inside that block rather than at the first table of the page.
        content = getSubstring(content, ">Exchange Rates</h5>", ">Last Updated:");
        if (content == null) {
            return null;
        }

        content = getSubstring(content, "<table", "</table>");
        if (content == null) {
            return null;
        }

        RateElement rateElement;
        String[] parts2;
        String toCur, kUr;
        int pp;
        String[] parts = content.split("<tr");
        for (String part : parts) {
            // Splitting on "<td" puts the currency in piece 1, the rate in piece 2 and the date in
            // piece 3; piece 0 is the row's opening tag, hence the check for more than three
            // pieces.
            parts2 = part.split("<td");

            if (parts2.length > 3) {

                String toCurTxt = stripAllHtml(parts2[1]);

                // keep only the part after "/" of the currency cell
                pp = toCurTxt.indexOf("/");
                if (pp >= 0) {
                    // For example, "A / &euro;" becomes "&euro;".
                    toCurTxt = toCurTxt.substring(pp + 1).trim();
                }

                // Header rows and unknown symbols drop out here because they have no mapping.
                toCur = mapChange.get(toCurTxt);
                if (toCur == null) {
                    continue;
                }

                // Each matched row overwrites datetime, so the date of the last matched row is the
                // one kept.
                datetime =  getDatetime(parts2[3]);
                kUr = stripAllHtml(parts2[2]);
                rateElement = new RateElement(toCur, "1", kUr);
                // The key is built from toCur, for example "EUR/NAD".
                map.put(toCur + "/" + homeCurrency, rateElement);
            }
        }
        return map;
    }

    protected String getDatetime(String content) {
        content = stripAllHtml(content);
        // A date cell that strips to null gives an empty string, and the row's rate is still
        // stored.
        if (content == null) {
            return "";
        }
        return formatDatetime(content);
    }
}
