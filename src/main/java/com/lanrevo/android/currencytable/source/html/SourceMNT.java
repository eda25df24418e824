/*
 * Scrapes a rate page where the date label and the rate table both follow one date span, so one
 * download serves both. getElementsMap cuts the page from that span to the first script tag. It
 * reads the date from the span text, then parses the table rows after the first list element into
 * RateElements keyed "CODE/MNT". A failed download or a missing span yields null, while a missing
 * list yields an empty map.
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

public class SourceMNT extends SourceHtml {

    public SourceMNT() {
        sourceKey = "mnt";
        fullNameId = R.string.source_mnt_full;
        flagId = R.drawable.flag_mnt;
        continentId = R.string.continent_asia;
        homeCurrency = "MNT";
        origName = "Монголбанк";
        defaultFromto = "USD/" + homeCurrency; // key
        url = "https://www.mongolbank.mn/eng/dblistofficialdailyrate.aspx";
        link = "https://www.mongolbank.mn/";

        // Year, month and day separated by dots, with month and day allowed without leading zeros.
        sdfIn = new SimpleDateFormat("yyyy.M.d", Locale.ENGLISH);

        mapChange = new HashMap<>();
        mapChange.put("SDR", "XDR");

        currencies = "USD/EUR/JPY/CHF/SEK/GBP/BGN/HUF/EGP/INR/HKD/RUB/KZT/CNY/KRW/KPW/CAD/AUD/CZK/TWD/THB/IDR/MYR/SGD/AED/KWD/NZD/DKK/PLN/UAH/NOK/NPR/ZAR/TRY/XAU/XAG/XDR/VND";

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
        content = getSubstring(content, "<span id=\"ContentPlaceHolder1_lblDate", "<script");
        if (content == null) {
            return null;
        }
        datetime = getDatetime(content);
        // Only the text between the first and second "<ul" is parsed. With no list, the empty
        // string gives no row to read.
        String[] table = content.split("<ul");
        content = table.length > 1 ? table[1] : "";
        String[] currencyBlocks = content.split("<tr");
        for (String block : currencyBlocks) {
            // Grouping commas are removed, so a value such as 3,450.12 reaches getRateElement as
            // 3450.12.
            String blockWithoutCommas = block.replace(",", "");
            RateElement re = getRateElement(blockWithoutCommas, 2, -1, 3);
            if (re != null) {
                rateMap.put(re.currency + "/" + homeCurrency, re);
            }
        }
        return rateMap;
    }

    protected String getDatetime(String content) {
        // The content begins inside the span's opening tag, so the text from the first ">" to the
        // next "<" is the label. That label is trimmed and then parsed with the dotted pattern.
        String datetime = getSubstring(content, ">", "<");
        if (datetime == null) {
            return "";
        }
        datetime = datetime.trim();
        return formatDatetime(datetime);
    }

}
