/*
 * Scrapes Jordanian dinar buy and sell rates from the bank's HTML page. The constructor fills the
 * inherited source settings and subscribes a listener to the "-content" database reference when
 * the database handle exists. getElementsMap reads the page date from the whole page first, then
 * cuts out the table under "tab1primary". Each row becomes a RateElement keyed "CUR/JOD", with the
 * nominal fixed per currency.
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

/**
 * Source Central Bank of JORDAN (JOD),  <br>
 * https://www.cbj.gov.jo/
 */
public class SourceJOD extends SourceHtml {

    public SourceJOD(){
        sourceKey = "jod";
        fullNameId = R.string.source_jod_full;
        flagId = R.drawable.flag_jod;
        continentId = R.string.continent_asia;
        homeCurrency = "JOD";
        origName = "البنك المركزي الاردني";
        hasBuySell = true;
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.cbj.gov.jo/";
        link = "https://www.cbj.gov.jo/";

        mapChange = new HashMap<>();
        // The site label "100YEN" becomes JPY.
        mapChange.put("100YEN", "JPY");

        // Page dates use the form day-month-two-digit year.
        sdfIn = new SimpleDateFormat("dd-MM-yy", Locale.ENGLISH);

        currencies = "USD/JPY/GBP/EUR/CHF";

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

        // The date lies outside the rate table, so it is read before the page is cut down.
        datetime = getDatetime(html);
        html = getSubstring(html, "id=\"tab1primary", "</table>");
        if (html == null) return null;

        String[] arr = html.split("<tr");
        for (String str : arr){
            // Positions 2, 3 and 4 are passed, with -1 between them.
            RateElement rateElement = getRateElement(str, 2, -1, 3, -1, 4);
            if (rateElement == null) continue;
            // The nominal overrides whatever the row gave: JPY is "100000" and every other
            // currency is "1000". A EUR row therefore holds the rate for 1000 EUR.
            rateElement.nominal = "JPY".equals(rateElement.currency) ? "100000" : "1000";
            map.put(rateElement.currency + "/" + homeCurrency, rateElement);
        }

        return map;
    }


    protected String getDatetime(String html){
        // An empty string is returned when this font and strong markup is missing.
        html = getSubstring(html, "<font color=\"#000000\" size=\"1\" face=\"Verdana, Arial, Helvetica, sans-serif\"><strong>", "</strong> ");
        if (html == null) return "";

        return formatDatetime(html);
    }
}
