/*
 * Fetches the central bank's English rate page and extracts its single NTD/USD figure. The result
 * map holds at most one entry, USD/TWD. When Helps.DATABASE is set, the constructor attaches a
 * MyValueEventListener to the "twd-content" reference.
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

public class SourceTWD extends SourceHtml {

    public SourceTWD() {
        super();
        sourceKey = "twd";
        fullNameId = R.string.source_twd_full;
        flagId = R.drawable.flag_twd;
        continentId = R.string.continent_asia;
        homeCurrency = "TWD";
        origName = "中央銀行";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.cbc.gov.tw/en/lp-700-2.html";
        link = "https://www.cbc.gov.tw/";

        // Year-first pattern used by formatDatetime for the page's date cell.
        sdfIn = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);

        mapChange = new HashMap<>();
        currencies = "USD";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        // Reads the url field directly through readContentOldFromUrl; a failed read returns null.
        String content = UrlContent.getInstance()
                .readContentOldFromUrl(url, "UTF-8", "");
        if (content == null) {
            return null;
        }
        // The date is the text of the cell whose data-th attribute is "Date", up to the next tag.
        datetime = formatDatetime(getSubstring(content, "data-th=\"Date\"><span>", "<"));
        Map<String, RateElement> resultMap = new HashMap<>();
        String rateString = getSubstring(content, "data-th=\"NTD/USD\"><span>", "<");
        // When the NTD/USD cell is missing or blank, an empty map is returned rather than null.
        if (rateString != null && !rateString.isEmpty()) {
            // The one rate is stored against a nominal of 1 USD under defaultFromto, that is
            // USD/TWD.
            RateElement rateElement = new RateElement("USD", "1", rateString);
            resultMap.put(defaultFromto, rateElement);
        }
        return resultMap;
    }

}
