/*
 * Posts a multipart form carrying a date to the bank's rate page and scrapes buy and sell rates
 * for the kip. getElementsMap starts from today and, while the map stays empty, moves the shared
 * calendar back one day, with at most three attempts. getPostParams reads that calendar when the
 * body is built, so the date sent is always the calendar's current value. Rows inside the page's
 * tbody become RateElements keyed "CUR/LAK". The datetime is read from the date field on the
 * returned page.
 */
package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Source Bank of Lao P.D.R (LAK), <br>
 * https://www.bol.gov.la/en/ExchangRate.php
 */
public class SourceLAK extends SourceHtml {

    /**
     * Formats the form's date field, in the same pattern as sdfIn.
     */
    private static final SimpleDateFormat sdfUrl = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    private static final Map<String, String> mapHeader = new HashMap<>();

    static {
        // The boundary given here must match the delimiter lines in getPostParams, which are this
        // boundary preceded by "--". Otherwise the server cannot split the body into fields.
        mapHeader.put("Content-Type", "multipart/form-data; boundary=----geckoformboundaryc56643d24afa83665ab3414655db92e");
    }

    /**
     * The date to request. getPostParams reads it, so it must be set before each post.
     */
    private final Calendar cal;

    public SourceLAK() {
        sourceKey = "lak";
        fullNameId = R.string.source_lak_full;
        flagId = R.drawable.flag_lak;
        continentId = R.string.continent_asia;
        homeCurrency = "LAK";
        origName = "Bank of Lao P.D.R";
        defaultFromto = "USD/" + homeCurrency;
        hasBuySell = true;

        url = "https://www.bol.gov.la/en/ExchangRate.php";
        link = "https://www.bol.gov.la/";

        mapChange = new HashMap<>();
        mapChange.put("SDR", "XDR");

        sdfIn = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

        cal = GregorianCalendar.getInstance();

        currencies = "USD/EUR/JPY/GBP/CHF/AUD/NZD/CAD/BND/CNY/DKK/HKD/KRW/MYR/NOK/PHP/SEK/SGD/THB/TWD/XDR";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> map = new HashMap<>();
        // Reset to now on every call, so earlier step-backs do not carry over.
        cal.setTimeInMillis(System.currentTimeMillis());

        // Stops as soon as any row has been parsed, after at most three dates.
        for (int day = 0; map.isEmpty() && day < 3; day++) {
            String html = UrlContent.getInstance().readContentFromPostUrl(getUrl(), getPostParams(), mapHeader);

            if (html != null) {
                // Taken from the returned page, so it reflects the date the server answered for.
                datetime = getDatetime(html);
                html = getSubstring(html, "<tbody>", "</tbody>");

                if (html == null) continue;

                String[] arr = html.split("<tr");
                for (String str : arr) {
                    // numbers use '.' for thousands and ',' as decimal separator
                    str = str.replace(".", "").replace(",", ".");
                    // Reads row cells at positions 4, 5 and 6, with -1 between them.
                    RateElement rateElement = getRateElement(str, 4, -1, 5, -1, 6);
                    if (rateElement == null) continue;
                    map.put(rateElement.currency + "/" + homeCurrency, rateElement);
                }
                // Moves the date back one day so the next post asks for the previous day.
                if (map.isEmpty()) cal.add(Calendar.DATE, -1); else break;
            }

        }

        return map;
    }

    protected String getDatetime(String html){
        // The date is the value attribute of the element with class "date". Returns "" when
        // absent.
        html = getSubstring(html, "class=\"date\" value = \"", "\"");
        if (html == null) return "";
        return formatDatetime(html);

    }

    @Override
    public String getPostParams(){

        // The body holds one field, "date", with the calendar's day as dd-MM-yyyy. It is opened by
        // "--" plus the boundary and closed by the same line with a trailing "--".
        return "------geckoformboundaryc56643d24afa83665ab3414655db92e\n" +
                "Content-Disposition: form-data; name=\"date\"\n" +
                "\n" +
                sdfUrl.format(cal.getTime()) + "\n" +
                "------geckoformboundaryc56643d24afa83665ab3414655db92e--";
    }

}
