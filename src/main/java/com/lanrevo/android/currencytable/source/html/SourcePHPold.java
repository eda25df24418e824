/*
 * Scrapes the PHP source's exchange-rate page for a table of rates against the peso and stores
 * each rate as CODE/PHP. getElementsMap fetches getUrl() and sets datetime through getDatetime. It
 * then cuts the content from the EQUIVALENT header to the next closing table tag and parses only
 * rows with enough cells. getDatetime narrows the bulletin header in three steps and returns empty
 * text whenever a step finds nothing.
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

public class SourcePHPold extends SourceHtml {

    public SourcePHPold() {
        this.sourceKey = "php";
        this.fullNameId = R.string.source_php_full;
        this.flagId = R.drawable.flag_php;
        this.continentId = R.string.continent_asia;

        this.homeCurrency = "PHP";
        this.origName = "Bangko Sentral ng Pilipinas";
        this.defaultFromto = "USD/" + homeCurrency;
        this.url = "https://www.bsp.gov.ph/SitePages/Statistics/ExchangeRate.aspx";
        this.link = "https://www.bsp.gov.ph/";
        this.sdfIn = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

        this.mapChange = new HashMap<>();
        // VEB is replaced by VED, the code listed in currencies.
        this.mapChange.put("VEB", "VED");

        this.currencies = "AED/ARS/AUD/BHD/BND/BRL/CAD/CHF/CNY/DKK/EUR/GBP/HKD/IDR" +
                "/INR/JPY/KRW/MXN/MYR/NOK/NZD/PKR/SAR/SEK/SGD/SYP/THB/TWD/USD/VED/ZAR";

        // firebase
        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(SourcePHPold.this));
        }

    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> result = new HashMap<>();

        String content = UrlContent.getInstance().readContent(getUrl());
        if (content == null) {
            return null;
        }

        datetime = getDatetime(content);

        // get relevant part of whole content
        String content_aktuelleKurse = getSubstring(content, ">EQUIVALENT<", "</table>");
        if (content_aktuelleKurse == null) {
            return null;
        }

        // Splitting on "<tr" instead of "<tr>" also catches row tags that carry attributes.
        String[] content_rows = content_aktuelleKurse.split("<tr");
        RateElement rateElement;
        for (String row : content_rows) {
            // Commas are dropped so thousands separators do not break number parsing, e.g.
            // 1,234.50 becomes 1234.50.
            row = row.replaceAll(",", "");
            // Splitting on "<td" must give more than seven pieces, which means at least seven
            // cells, before a row is parsed. Shorter rows such as headers are skipped.
            if (row.split("<td").length > 7) {
                rateElement = getRateElement(row, 4, -1, 7);
                if (rateElement != null) {
                    result.put(rateElement.currency + "/" + homeCurrency, rateElement);
                }
            }
        }

        return result;
    }

    protected String getDatetime(String content) {
        String result = getSubstring(content, ">REFERENCE EXCHANGE RATE BULLETIN<", ">COUNTRY<");
        if (result == null) {
            return "";
        }
        // The header slice between the bulletin title and the COUNTRY heading still holds markup,
        // which is stripped before the date text is isolated.
        result = stripAllHtml(result);
        if (result == null) {
            return "";
        }
        result = getSubstring(result, ">", "<");
        if (result == null) {
            return "";
        }
        // The result is trimmed because surrounding whitespace would not match the dd MMM yyyy
        // pattern.
        result = result.trim();
        return formatDatetime(result);
    }
}
