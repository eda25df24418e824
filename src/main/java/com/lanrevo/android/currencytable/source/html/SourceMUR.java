/*
 * Fetches the Bank of Mauritius indicative-rate page for a date three days back and turns its
 * table rows into rate elements keyed "CUR/MUR". The constructor fills the inherited source
 * settings and, when a database instance exists, subscribes a listener to the "mur-content"
 * reference. getElementsMap builds the address through getUrl, reads the page, takes the date
 * through getDatetime and parses each row of the table body. It returns null when the page or the
 * table body cannot be found.
 */
package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceMUR extends SourceHtml {

    /**
     * Pattern for the date appended to the query address; it is the same pattern as sdfIn, so the
     * requested date and the page's date share one format.
     */
    protected static final SimpleDateFormat sdfOut = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

    public SourceMUR() {
        super();

        sourceKey = "mur";
        fullNameId = R.string.source_mur_full;
        flagId = R.drawable.flag_mur;
        continentId = R.string.continent_africa;

        homeCurrency = "MUR";
        hasBuySell = true;
        origName = "Bank of Mauritius";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.bom.mu/markets/foreign-exchange/consolidated-indicative-exchange-rates?field_transaction_date_value[value][date]=";
        link = "https://www.bom.mu/";
        sdfIn = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        currencies = "AUD/CAD/EUR/JPY/NZD/SGD/ZAR/CHF/GBP/USD/CNY";

        // Without a database instance no listener is registered; getElementsMap does not use
        // myRef, so it reads the page either way.
        if (Helps.DATABASE != null) {

            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    //-----------------------------------------------------------------------------------------------------------------------------------

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> map = new HashMap<>();
        String url = getUrl();
        UrlContent urlC = UrlContent.getInstance();
        String content = urlC.readContent(url);

        if (content == null) {
            return null;
        }

        // The date is read from the full page first, because the narrowing on the next line
        // discards everything outside the table body.
        datetime = getDatetime(content);
        content = getSubstring(content, "<tbody>", "</tbody>");
        if (content == null) {
            return null;
        }

        RateElement rateElement;
        // Splitting on "<tr" gives one piece per row plus a leading piece before the first row;
        // pieces that give no element or no currency are skipped.
        String[] parts = content.split("<tr");

        for (String part : parts) {
            rateElement = getRateElement(part, 2, -1, 5, -1, 6);
            if (rateElement == null || rateElement.currency == null) {
                continue;
            }

            // The JPY rate is stored with nominal 100, so it is read as the price of 100 yen
            // rather than of one.
            if ("JPY".equals(rateElement.currency)) {
                rateElement.nominal = "100";
            }
            // Keys look like "USD/MUR"; a repeated currency replaces the earlier entry.
            map.put(rateElement.currency + "/" + homeCurrency, rateElement);
        }
        return map;
    }

    protected String getDatetime(String content) {
        String refString = "Date : ";
        content = getSubstring(content, refString, "<");
        if (content == null) {
            // A missing "Date : " label leaves datetime as an empty string instead of failing the
            // whole fetch.
            return "";
        }
        content = content.trim();
        return formatDatetime(content);
    }

    // Rates are requested for the date three days back
    @Override
    public String getUrl() {
        // Calendar.add rolls across month and year boundaries, so during the first days of a month
        // the request asks for a date in the previous month.
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -3);
        Date date = calendar.getTime();

        return url + sdfOut.format(date);
    }


}
