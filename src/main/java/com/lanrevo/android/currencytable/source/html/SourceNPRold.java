/*
 * Reads the Nepal Rastra Bank forex page and parses its buy/sell table into rate elements keyed
 * "CUR/NPR". Unlike the other sources here, it fetches with readContentOldFromUrl on the url field
 * directly, so getUrl is bypassed, and it registers no database listener. getElementsMap takes the
 * date from the "Exchange Rate for" heading, then cuts the section from the card-title div to the
 * "forexGraph" marker. It parses each "<tr>" piece from that section.
 */
package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceNPRold extends SourceHtml {

    public SourceNPRold() {
        super();

        sourceKey = "npr";
        fullNameId = R.string.source_npr_full;
        flagId = R.drawable.flag_npr;
        continentId = R.string.continent_asia;

        homeCurrency = "NPR";
        origName = "नेपाल राष्ट्र बैंक";
        defaultFromto = "USD/" + homeCurrency;
        hasBuySell = true;
        url = "https://www.nrb.org.np/forex";
        link = "https://nrb.org.np/";
        sdfIn = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
        currencies = "INR/USD/EUR/GBP/CHF/AUD/CAD/SGD/JPY/CNY/SAR/QAR/THB/AED/MYR/KRW/SEK/DKK/HKD/KWD/BHD";
    }

    //-----------------------------------------------------------------------------------------------------------------------------------

    @Override
    public Map<String, RateElement> getElementsMap() {

        Map<String, RateElement> map = new HashMap<>();
        UrlContent urlC = UrlContent.getInstance();
        // The page is read with UTF-8 encoding.
        String content = urlC.readContentOldFromUrl(url, "UTF-8", "");

        if (content == null) {
            return null;
        }

        datetime = getDatetime(content);
        // The cut ends at the "forexGraph" marker, so content after the rate table is not split
        // into rows.
        content = getSubstring(content, "<div class=\"card-title\">", "forexGraph");

        if (content == null) {
            return null;
        }

        RateElement rateElement;
        String[] parts  = content.split("<tr>");
        for(String part : parts) {
            rateElement = getRateElement(part, 1, 2, 3, -1, 4);
            if (rateElement == null) {
                continue;
            }
            // Locale.ROOT keeps the upper-casing independent of the device language; for example,
            // "inr" becomes "INR" even under locales with special rules for the letter i.
            rateElement.currency = rateElement.currency.toUpperCase(Locale.ROOT);
            map.put(rateElement.currency + "/" + homeCurrency, rateElement);
        }
        return map;
    }

    protected String getDatetime(String content) {
        String refString = "Exchange Rate for";
        content = getSubstring(content, refString, "<");

        if (content == null) {
            return "";
        }
        // The text after "Exchange Rate for" up to the next tag is trimmed to match the "MMM dd,
        // yyyy" form of sdfIn.
        return formatDatetime(content.trim());
    }
}
