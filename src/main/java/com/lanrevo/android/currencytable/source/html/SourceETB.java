/*
 * Scrapes one exchange-rate source from an HTML page and reads its date from a second page. The
 * constructor fills the inherited settings: keys, home currency, label-to-code table, date pattern
 * and currency list. When a database is configured, the constructor also registers a listener on
 * this source's content node. getElementsMap downloads the rate page, calls getDatetime for the
 * second download, then turns table rows into RateElements keyed "CODE/ETB". On a failed download
 * the map method returns null and the date method returns an empty string.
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

public class SourceETB extends SourceHtml {

    /**
     * This page holds only the publication date, and getDatetime reads it, so each refresh makes
     * two requests.
     */
    private static final String urlDate = "https://market.nbebank.com/market/birrdollar/time.php";

    public SourceETB() {
        sourceKey = "etb";
        fullNameId = R.string.source_etb_full;
        flagId = R.drawable.flag_etb;
        continentId = R.string.continent_africa;
        homeCurrency = "ETB";
        origName = "የኢትዮጵያ ብሔራዊ ባንክ";
        defaultFromto = "USD/" + homeCurrency; // key
        url = "https://market.nbebank.com/market/birrdollar/index.php";
        link = "https://www.nbe.gov.et/";
        hasBuySell = true;

        // Several spellings of one currency map to the same code, so each variant the page may
        // print resolves to one key.
        mapChange = new HashMap<>();
        mapChange.put("SDR", "XDR");
        mapChange.put("CHINESE YUAN", "CNY");
        mapChange.put("CHY", "CNY");
        mapChange.put("EURO", "EUR"); // EU
        mapChange.put("UAE DIRHAM", "AED");
        mapChange.put("AUSTRALIAN DOLL", "AUD"); // AU
        mapChange.put("AUSTRALIAN DOLLAR", "AUD"); // AU
        mapChange.put("CANADIAN DOLLAR", "CAD"); // CA
        mapChange.put("SAUDI RIYAL", "SAR"); // SA
        mapChange.put("KENYAN SHILLING", "KES"); // KE
        mapChange.put("JAPANESE YEN", "JPY"); // JP
        mapChange.put("INDIAN RUPEE", "INR"); // IN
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

        // Matches a four-digit year, two-digit month and two-digit day joined by hyphens, the form
        // getDatetime hands to formatDatetime.
        sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        currencies = "AED/EUR/XDR/CAD/SEK/AUD/SAR/NOK/DKK/DJF/USD/GBP/ZAR/CNY/CHF/KWD/INR/KES/JPY";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }

    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> rateMap = new HashMap<>();
        String content = UrlContent.getInstance().readContent(getUrl());
        if (content == null) {
            return null;
        }
        datetime = getDatetime();
        // The rates follow the first closing table tag, so the text from there to the body end is
        // kept; if either marker is missing, the call returns null and no map is built.
        String table = getSubstring(content, "</table>", "</body>");
        if (table == null) {
            return null;
        }
        // Every piece of the split is offered to getRateElement, and pieces that give null, such
        // as text holding no rate, are skipped.
        String[] currencyBlocks = table.split("<tr");
        for (String block : currencyBlocks) {
            // The numeric arguments select cells of the row. A later row with the same currency
            // overwrites the earlier entry under the same key.
            RateElement re = getRateElement(block, 2, -1, 3, -1, 4);
            if (re != null) {
                rateMap.put(re.currency + "/" + homeCurrency, re);
            }
        }
        return rateMap;
    }

    @Override
    public String getDatetime() {
        String content = UrlContent.getInstance().readContent(urlDate);
        if (content == null) {
            return "";
        }
        // The date sits between the closing quote of the nbe2 class attribute and the next tag. A
        // missing marker ends in the empty-string return below, not in an exception.
        content = getSubstring(content, "nbe2\">", "<");
        content = stripAllHtml(content);
        if (content == null) {
            return "";
        }
        return formatDatetime(content);
    }

}
