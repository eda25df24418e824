/*
 * Reads a Reserve Bank of New Zealand statistics page and extracts the latest rate for six
 * currencies from its "Selected exchange rates" table. Rates are quoted from the home currency, so
 * pairsTyp is ALL_FROM_HOME and map keys take the form "NZD/USD". getElementsMap reads the date
 * from the first time element and cuts out the table. For each row it maps the full currency name
 * in the first cell to a code and takes the value from the last cell. The constructor subscribes a
 * database listener on "nzd-content" when a database exists.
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

public class SourceNZDold extends SourceHtml {

    /**
     * Header values that ask for a JSON reply in the manner of an XMLHttpRequest; they are filled
     * once in the static block and shared by all instances.
     */
    private static final Map<String, String> mapHeader = new HashMap<>();

    static {

        mapHeader.put("Accept", "application/json, text/plain, */*");
        mapHeader.put("X-Requested-With", "XMLHttpRequest");
    }


    public SourceNZDold() {
        super();

        sourceKey = "nzd";
        fullNameId = R.string.source_nzd_full;
        flagId = R.drawable.flag_nzd;
        continentId = R.string.continent_oceania;

        homeCurrency = "NZD";
        pairsTyp = Source.PairsTyp.ALL_FROM_HOME;
        origName = "Reserve Bank of New Zealand";
        defaultFromto = homeCurrency + "/USD";
        url = "https://www.rbnz.govt.nz/statistics/series/exchange-and-interest-rates/exchange-rates-and-the-trade-weighted-index";
        link = "https://www.rbnz.govt.nz/";
        sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        // The keys are the currency names as written in the table's first column; rows with any
        // other name are skipped.
        mapChange = new HashMap<>();
        mapChange.put("United States dollar", "USD");
        mapChange.put("UK pound sterling", "GBP");
        mapChange.put("Australian dollar", "AUD");
        mapChange.put("Japanese yen", "JPY");
        mapChange.put("European euro", "EUR");
        mapChange.put("Chinese renminbi", "CNY");

        currencies = "USD/GBP/AUD/JPY/EUR/CNY";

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

        datetime =  getDatetime(content);
        // The cut begins at the "Selected exchange rates" caption text, so rows before it are
        // ignored.
        content = getSubstring(content, "Selected exchange rates", "</table>");
        if (content == null) {
            return null;
        }

        String kurs, key;
        String[] parts2;
        String[] parts = content.split("<tr");
        for (String part : parts) {

            parts2 = part.split("<td");
            RateElement rateElement;
            // More than three "<td" pieces means at least three cells; shorter rows, including
            // header rows, are skipped.
            if (parts2.length > 3) {

                key = stripAllHtml(parts2[1]);
                if (key == null) {
                    continue;
                }

                // Names are trimmed before the lookup, so whitespace around the cell text does not
                // prevent a match.
                key = mapChange.get(key.trim());
                if (key == null) {
                    continue;
                }

                // the latest rate is in the last cell
                kurs = stripAllHtml(parts2[parts2.length - 1]);
                if (kurs == null) {
                    continue;
                }

                rateElement = new RateElement(key, "1", kurs.trim());

                // The home currency comes first in the key, which matches ALL_FROM_HOME; for
                // example, the JPY row is stored as "NZD/JPY".
                map.put(homeCurrency + "/" + rateElement.currency, rateElement);
            }
        }
        return map;
    }

    protected String getDatetime(String content) {
        String refString = "<time datetime=\"";
        // The text from the datetime attribute up to its closing quote is used, expected in the
        // yyyy-MM-dd form of sdfIn.
        content = getSubstring(content, refString, "\"");

        if (content != null) {
            content = stripAllHtml(content);
        }
        // Unlike the other date readers in these sources, a missing time element passes null on to
        // formatDatetime instead of returning an empty string.
        return formatDatetime(content);
    }
}
