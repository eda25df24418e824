package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.util.HashMap;
import java.util.Map;

/**
 * Central Bank of Libya source with buy and sell rates.
 */
public class SourceLYD extends SourceHtml {

    public SourceLYD() {
        sourceKey = "lyd";
        fullNameId = R.string.source_lyd_full;
        flagId = R.drawable.flag_lyd;
        continentId = R.string.continent_africa;

        homeCurrency = "LYD";
        hasBuySell = true;
        origName = "مصرف ليبيا المركزي";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://cbl.gov.ly/en/currency-exchange-rates/";
        link = "https://cbl.gov.ly/";
        sdfIn = sdfOut;

        // Names with a unit prefix such as "100 Japanese Yen" are listed too; the nominal itself
        // is read from its own column.
        mapChange = new HashMap<>();
        mapChange.put("Pound", "GBP");
        mapChange.put("Pound Sterling", "GBP");
        mapChange.put("Euro", "EUR");
        mapChange.put("American dollar", "USD");
        mapChange.put("American Dollar", "USD");
        mapChange.put("Canadian Dollar", "CAD");
        mapChange.put("Australian Dollar", "AUD");
        mapChange.put("Swiss Franc", "CHF");
        mapChange.put("Swedish Krona", "SEK");
        mapChange.put("Norwegian Krone", "NOK");
        mapChange.put("Danish Krone", "DKK");
        mapChange.put("Japanese Yen", "JPY");
        mapChange.put("Japanese 100 Yen", "JPY");
        mapChange.put("100 Japanese Yen", "JPY");
        mapChange.put("Saudi Arabian Riyal", "SAR");
        mapChange.put("United Arab Emirates Dirham", "AED");
        mapChange.put("Tunisian Dinar", "TND");
        mapChange.put("Algerian Dinar", "DZD");
        mapChange.put("10 Algerian Dinar", "DZD");
        mapChange.put("Moroccan Dirham", "MAD");
        mapChange.put("Mauritian Rupee", "MUR");
        mapChange.put("100 Mauritian Rupee", "MUR");
        mapChange.put("African Franc", "XAF");
        mapChange.put("100 African Franc", "XAF");
        mapChange.put("Russian Ruble", "RUB");
        mapChange.put("10 Russian Ruble", "RUB");
        mapChange.put("Turkish Lira", "TRY");
        mapChange.put("Chinese Yuan Renminbi", "CNY");
        mapChange.put("100 Mauritanian Ouguiya", "MRU");
        mapChange.put("Mauritanian Ouguiya", "MRU");
        mapChange.put("الدولار الأمريكي", "USD");

        currencies = "GBP/EUR/USD/CAD/AUD/CHF/SEK/NOK/DKK/JPY/SAR/AED/TND/DZD/MAD/XAF/RUB/TRY/CNY/MRU";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> map = new HashMap<>();
        String content = UrlContent.getInstance().readContent(getUrl());
        if (content == null)
            return null;

        String table = getSubstring(content, "<tbody", "</tbody>");
        if (table == null)
            return null;

        for (String row : table.split("</tr>")) {
            String[] cells = row.split("<td");
            // cells[0] is the text before the first cell; 1: date, 2: currency name, 3: nominal,
            // 5: sell rate, 6: rate.
            if (cells.length <= 6)
                continue;
            for (int i = 0; i < cells.length; i++) {
                // Each cell is cut down to the text between "</span>" and the next tag, without the
                // LYD suffix and non-breaking spaces.
                cells[i] = getSubstring(cells[i], "</span>", "<");
                if (cells[i] != null)
                    cells[i] = cells[i].replace("&nbspLYD", "").replace("&nbsp;", "").replace("LYD", "");
            }

            // Every row sets the date as it stands, so the last row wins.
            datetime = cells[1];
            // Hyphens and outer spaces are dropped before the lookup; names not in mapChange skip
            // the row.
            String currency = cells[2] == null ? null : mapChange.get(cells[2].replace("-", "").trim());
            if (currency == null || cells[3] == null || cells[6] == null)
                continue;

            // The nominal keeps only its first word, so "100 Yen" gives "100". Any value not
            // starting with 1 falls back to "1".
            String nominal = cells[3];
            int idx = nominal.indexOf(" ");
            if (idx > 0)
                nominal = nominal.substring(0, idx);
            RateElement rateElement = new RateElement(currency, nominal.startsWith("1") ? nominal : "1", cells[6], cells[5]);
            map.put(rateElement.currency + "/" + homeCurrency, rateElement);
        }
        return map;
    }
}
