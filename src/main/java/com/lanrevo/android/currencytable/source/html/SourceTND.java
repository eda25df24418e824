/*
 * Scrapes the central bank's HTML rate page for Tunisian dinar rates and turns each table row into
 * a RateElement keyed CODE/TND. The constructor fixes the source's settings and, when
 * Helps.DATABASE is set, attaches a MyValueEventListener to the "tnd-content" reference.
 * getElementsMap fetches the page, takes the date through getDatetime, then slices out the rate
 * table and parses it row by row.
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

public class SourceTND extends SourceHtml {

    public SourceTND() {
        super();
        sourceKey = "tnd";
        fullNameId = R.string.source_tnd_full;
        flagId = R.drawable.flag_tnd;
        continentId = R.string.continent_africa;
        homeCurrency = "TND";
        origName = "البنك المركزي التونسي";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.bct.gov.tn/bct/siteprod/cours.jsp";
        link = "https://www.bct.gov.tn/";
        // formatDatetime reads the page's date with this day-first pattern.
        sdfIn = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        mapChange = new HashMap<>();
        mapChange.put("MRO", "MRU");
        currencies =
                "DZD/SAR/CAD/DKK/USD/GBP/JPY/MAD/NOK/SEK/CHF/KWD/AED/EUR/" +
                "LYD/MRU/BHD/QAR/CNY";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> resultMap = new HashMap<>();

        // The page is decoded as ISO-8859-1; a failed read gives null, and the method then returns
        // null rather than an empty map.
        String content = UrlContent.getInstance()
                .readContent(getUrl(), "iso-8859-1");
        if (content == null) {
            return null;
        }

        // The date is read from the whole page before content is cut down to the rate table.
        datetime = getDatetime(content);

        // Keeps only the text from the ">Valeur<" header cell to the end of the table body; null
        // means the markers were not found.
        content = getSubstring(content, ">Valeur<", "</tbody>");

        if (content == null) {
            return null;
        }

        String[] lines = content.split("<tr");
        RateElement rateElement;

        for (String line : lines) {
            // Rows that getRateElement cannot read come back null and are skipped.
            rateElement = getRateElement(line, 2, 3, 4);
            if (rateElement != null) {
                resultMap.put(rateElement.currency + "/" + homeCurrency, rateElement);
            }
        }

        return resultMap;
    }

    protected String getDatetime(String content) {
        // Takes the text after "Journée du" up to the next tag, strips markup and surrounding
        // whitespace, and formats it; a missing marker yields an empty string.
        String datetime = getSubstring(content,
                "Journée du", "<");
        if (datetime == null) {
            return "";
        }
        return formatDatetime(stripAllHtml(datetime).trim());
    }

}
