/*
 * Builds Ethiopian birr rates from two pages: the rate table comes from url, and the quotation
 * date comes from urlDate through the overriding getDatetime. getElementsMap reads the table page
 * first and returns null if it is missing. It then fetches the date page, and only after that
 * looks for the table, so the date request is made even when the table turns out to be absent.
 * mapChange lists several spellings and truncations of the same name, such as "AUSTRALIAN DOLL"
 * and "AUSTRALIAN DOLLAR", each leading to one code.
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

public class SourceETBold extends SourceHtml {

    /**
     * This separate page holds the date of the rates, in the element that follows the "nbe2" class
     * attribute.
     */
    private static final String urlDate = "https://market.nbebank.com/market/birrdollar/time.php";

    public SourceETBold() {
        sourceKey = "etb";
        fullNameId = R.string.source_etb_full;
        flagId = R.drawable.flag_etb;
        continentId = R.string.continent_africa;
        homeCurrency = "ETB";
        origName = "የኢትዮጵያ ብሔራዊ ባንክ";
        defaultFromto = "USD" + "/" + homeCurrency;
        url = "https://market.nbebank.com/market/birrdollar/index.php";
        link = "https://www.nbe.gov.et/";
        hasBuySell = true;

        mapChange = new HashMap<>();
        mapChange.put("SDR", "XDR");
        mapChange.put("CHINESE YUAN", "CNY");
        mapChange.put("CHY", "CNY");
        mapChange.put("EURO", "EUR");
        mapChange.put("UAE DIRHAM", "AED");
        mapChange.put("AUSTRALIAN DOLL", "AUD");
        mapChange.put("AUSTRALIAN DOLLAR", "AUD");
        mapChange.put("CANADIAN DOLLAR", "CAD");
        mapChange.put("SAUDI RIYAL", "SAR");
        mapChange.put("KENYAN SHILLING", "KES");
        mapChange.put("JAPANESE YEN", "JPY");
        mapChange.put("INDIAN RUPEE", "INR");
        mapChange.put("DJIBOUTI FRANC", "DJF");
        mapChange.put("NORWIGIAN KRONE", "NOK");
        mapChange.put("NORWIGIAN KRONER", "NOK");
        mapChange.put("DANISH KRONER", "DKK");
        mapChange.put("SWIDISH KRONER", "SEK");
        mapChange.put("SWEDISH KRONER", "SEK");
        mapChange.put("US DOLLAR", "USD");
        mapChange.put("POUND STERLING", "GBP");
        mapChange.put("SWISS FRANC", "CHF");
        mapChange.put("KUWAITI DINAR", "KWD");
        mapChange.put("SOUTH AFRICAN R", "ZAR");
        mapChange.put("SOUTH AFRICAN RAND", "ZAR");

        sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        currencies = "AED/EUR/XDR/CAD/SEK/AUD/SAR/NOK/DKK/DJF/USD/GBP/ZAR/CNY/CHF/KWD/INR/KES/JPY";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> map = new HashMap<>();
        UrlContent uc = UrlContent.getInstance();
        String h = uc.readContent(getUrl());
        if (h == null) return null;
        datetime = getDatetime();

        // the rates table follows the first table of the page
        h = getSubstring(h, "</table>", "</body>");
        if (h == null) return null;
        String[] rows = h.split("<tr");
        for (String row : rows) {
            RateElement rateElement = getRateElement(row, 2, -1, 3, -1, 4);
            if (rateElement == null) continue;
            map.put(rateElement.currency + "/" + homeCurrency, rateElement);
        }
        return map;
    }


    // the date is read from a separate page
    @Override
    public String getDatetime() {
        UrlContent uc = UrlContent.getInstance();
        String h = uc.readContent(urlDate);
        // An unreachable date page and a missing marker both give an empty string rather than
        // null.
        if (h == null) return "";
        h = getSubstring(h, "nbe2\">", "<");
        h = stripAllHtml(h);
        if (h == null) return "";
        return formatDatetime(h.trim());
    }
}
