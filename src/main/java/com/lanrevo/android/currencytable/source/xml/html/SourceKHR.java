/*
 * Reads a Cambodian rate page, keeping only the text between "Exchange Rate on :" and the
 * official-rate link. The USD entry comes from the "Official Exchange Rate :" text rather than
 * from a table. Every row in the slice is then parsed with the code in cell 2, the nominal in cell
 * 3 and the rate in cell 6, all stored under "XXX/KHR". A table row that yields USD replaces the
 * official entry, because it is put into the map later.
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Cambodia http://www.nbc.org.kh/
 * 
 */
public class SourceKHR extends SourceHtml {

    public SourceKHR() {
        sourceKey = "khr";
        fullNameId = R.string.source_khr_full;
        flagId = R.drawable.flag_khr;
        continentId = R.string.continent_asia;
        homeCurrency = "KHR";
        origName = "National Bank of Cambodia"; // National Bank of Cambodia
        defaultFromto = "USD/" + homeCurrency;
        url = "http://www.nbc.org.kh/english/economic_research/exchange_rate.php";
        link = "http://www.nbc.org.kh/";
        sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        mapChange = new HashMap<String, String>();
        // Without this mapping, the "SDR/KHR" label would be cut to "SDR".
        mapChange.put("SDR/KHR", "XDR");
        currencies = "USD/AUD/CAD/CHF/CNY/EUR/GBP/HKD/IDR/INR/JPY/KRW/LAK/MMK/MYR/NZD/PHP/XDR/SEK/SGD/THB/TWD/VND";
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> map = new HashMap<String, RateElement>();
        String xml = readHtml(getUrl());
        if (xml == null) {
            return null;
        }
        xml = getSubstring(xml, "Exchange Rate on :", "Official Exchange Rate</a>");
        if (xml == null) {
            return null;
        }

        // Datetime
        datetime = getDatetime(xml);
        // Commas are removed before the tags are stripped, so "4,050" is stored as rate "4050"
        // with nominal "1".
        String substr = getSubstring(xml, "Official Exchange Rate :", "</font>");
        if (substr != null) {
            RateElement rateElement = new RateElement("USD", "1", stripAllHtml(substr.replace(",", "")));
            map.put(rateElement.currency + "/" + homeCurrency, rateElement);
        }

        // Data
        String[] trs = xml.split("<tr");
        for (String tr : trs) {
            tr = tr.replaceAll(",", "");
            RateElement rateElement = getRateElement(tr, 2, 3, 6);
            if (rateElement != null) {
                rateElement.nominal = rateElement.nominal.replace(",000", "");
                map.put(rateElement.currency + "/" + homeCurrency, rateElement);
            }
        }
        return map;
    }

    protected String getDatetime(String xml) {
        // The slice begins just after "Exchange Rate on :", so the first space marks the start of
        // the date, which runs to "</font>". A missing "</font>" keeps the rest of the slice, and
        // a slice with no space gives "".
        String dateStr = stripAllHtml(getSubstring(xml, " ", "</font>"));
        String date = "";
        if (dateStr != null) {
            date = formatDatetime(dateStr.trim());
        }
        return date;
    }

}
