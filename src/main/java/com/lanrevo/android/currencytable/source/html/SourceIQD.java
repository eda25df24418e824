/*
 * Scrapes rates quoted against IQD from the bank's HTML page and stamps them with the local time
 * of reading, because no page date is parsed. The constructor fills the inherited source settings
 * and, when the shared database handle exists, subscribes a listener to this source's "-content"
 * reference. getElementsMap downloads the page, keeps the first table inside the tab-content block
 * and turns each row into a RateElement keyed "CUR/IQD".
 */
package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Source Central Bank of IRAQ, <br>
 * https://www.cbi.iq/
 */
public class SourceIQD extends SourceHtml {

    public SourceIQD(){
        sourceKey = "iqd";
        fullNameId = R.string.source_iqd_full;
        flagId = R.drawable.flag_iqd;
        continentId = R.string.continent_asia;
        homeCurrency = "IQD";
        origName = "\u0627\u0644\u0628\u0646\u0643 \u0627\u0644\u0645\u0631\u0643\u0632\u064a \u0627\u0644\u0639\u0631\u0627\u0642\u064a\u200e";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.cbi.iq/";
        link = "https://www.cbi.iq/";
        mapChange = new HashMap<>();
        // Site labels are mapped to ISO codes; gold appears in two spellings, so both map to XAU.
        mapChange.put("SDR", "XDR");
        mapChange.put("S.FR", "CHF");
        mapChange.put("GOLD", "XAU");
        mapChange.put("Gold", "XAU");

        // Input and output formats are the same object, so dates need no conversion between
        // patterns.
        sdfIn = sdfOut;
        currencies = "USD/EUR/GBP/CAD/CHF/SEK/NOK/DKK/XDR/AUD/JPY/XAU/CNY/AED/JOD/OMR/SAR/TRY/INR";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> map = new HashMap<>();

        String html = UrlContent.getInstance().readContent(getUrl());
        if (html == null) return null;

        String table = getSubstring(html, "div class=\"tab-content\">", "</div>");
        if (table == null) return null;

        // This is the time of the fetch formatted with sdfOut, not a date taken from the page.
        datetime = sdfOut.format(new Date());

        // Text before the first "<table" is dropped. With no table the slice becomes empty, the
        // row loop finds nothing and an empty map is returned rather than null.
        String[] arr = table.split("<table");
        table = arr.length>1 ? arr[1] : "";

        arr = table.split("<tr");
        for (String s : arr) {
            // Thousands separators are removed, so a cell "1,310" is read as "1310".
            s = s.replace(",", "");
            // Row cells at positions 2 and 3 are read by the inherited getRateElement, with -1 in
            // the second argument.
            RateElement rateElement = getRateElement(s,  2, -1, 3);
            // Rows without a rate, or showing a "--" placeholder, are skipped.
            if (rateElement == null || rateElement.rate == null || rateElement.rate.contains("--")) continue;
            map.put(rateElement.currency + "/" + homeCurrency, rateElement);
        }

        return map;
    }
}
