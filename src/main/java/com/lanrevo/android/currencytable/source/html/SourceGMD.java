/*
 * Fetches the Gambian central bank's indicative-rate page and turns each table row into the price
 * of one foreign unit in GMD. The constructor fills the shared Source fields: key, currency list,
 * URL, date pattern and a name fix. When a database handle exists, it also subscribes a listener
 * on the "gmd-content" reference. getElementsMap then reads the page, stamps the time, and parses
 * the first tbody row by row into CUR/GMD entries.
 */
package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceGMD extends SourceHtml {

    public SourceGMD() {
        sourceKey = "gmd";
        fullNameId = R.string.source_gmd_full;
        flagId = R.drawable.flag_gmd;
        continentId = R.string.continent_africa;
        homeCurrency = "GMD";
        origName = "Central Bank of the Gambia";
        defaultFromto = "USD/" + homeCurrency;
        url =  "https://www.cbg.gm/indicative-exchange-rates-latest";
        link = "https://www.cbg.gm/";
        // Row labels carry the currency in parentheses, and a label of Yuan is renamed to CNY
        // before the key is built.
        mapChange = new HashMap<>();
        mapChange.put("Yuan", "CNY");
        sdfIn = new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH);
        currencies = "USD/EUR/GBP/CHF/SEK/CAD/XOF/NOK/DKK/BRL/INR/NZD/AUD/EGP/CNY/KWD/SGD/TRY/HKD/TWD/AED/PHP/NGN/GNF/LKR/JPY/ZAR/XDR/SLL/SAR/THB/GHS";
        pairsNotCheck = "WAUA/GMD";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> map = new HashMap<>();

        String content = UrlContent.getInstance().readContent(getUrl());

        if (content == null || content.isEmpty()) return null;

        // The page's own date is not parsed; the time of the fetch, formatted with sdfOut, becomes
        // the datetime.
        datetime = sdfOut.format(new Date());

        String table = getSubstring(content, "<tbody>", "</tbody>");
        if (table == null || table.isEmpty()) return null;
        String[] rows = table.split("</tr>");

        for (String row : rows) {
            // The text inside the first pair of parentheses is taken as the code, e.g. "US Dollar
            // (USD)" gives USD; rows without parentheses are skipped.
            String currency = getSubstring(row, "(", ")");
            if (currency == null) continue;
            if(mapChange.containsKey(currency)) currency = mapChange.get(currency);
            // The rate is the text after the first cell boundary up to the next tag, so only the
            // second column is read and the unit is always "1".
            String xchange = getSubstring(row, "</td><td>", "<");
            if (xchange == null) continue;
            RateElement rateElement = new RateElement(currency, "1", xchange);
            // A later row with the same code overwrites an earlier one under the same CUR/GMD key.
            map.put(rateElement.currency + "/" + homeCurrency, rateElement);
        }

        return map;
    }
}
