/*
 * Reads a forex table laid out across rather than down: one header row names each currency with
 * its nominal, and one data row holds the date and the four rates. Each header cell is split into
 * nominal and label, the label is mapped through mapChange, and the rate from the same column of
 * the data row is stored under "XXX/INR". The four cells read match the four currencies listed in
 * the constructor.
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * India http://www.rbi.org.in/home.aspx
 * 
 */
public class SourceINR extends SourceHtml {

    public SourceINR() {
        sourceKey = "inr";
        fullNameId = R.string.source_inr_full;
        flagId = R.drawable.flag_inr;
        continentId = R.string.continent_asia;
        homeCurrency = "INR";
        origName = "भारतीय रिज़र्व बैंक"; // Reserve Bank of India
        defaultFromto = "USD/" + homeCurrency;
        url = "http://eepcindia.org/forex-rate.asp";
        link = "http://www.rbi.org.in/";
        sdfIn = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        mapChange = new HashMap<String, String>();
        mapChange.put("EURO", "EUR");
        mapChange.put("YEN", "JPY");
        currencies = "USD/EUR/JPY/GBP";
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> map = new HashMap<String, RateElement>();
        String latestStr = readHtml(getUrl());
        if (latestStr == null) {
            return null;
        }
        latestStr = getSubstring(latestStr, "Closing Forex Rate", "Archive of Forex Rates");
        if (latestStr == null) {
            return null;
        }
        // Data
        String[] tables = latestStr.split("<table");
        String table = (tables.length > 1) ? tables[1] : "";
        String[] trs = table.split("<tr");
        // Rows 1 and 2 are both needed, so fewer than three pieces means the table is absent.
        if (trs.length < 3) {
            return null;
        }
        // Header cells are in ths and data cells in tds, with the same column numbers; tds[1]
        // holds the date.
        String[] ths = trs[1].split("<td");
        String[] tds = trs[2].split("<td");
        // Datetime
        datetime = stripAllHtml(tds[1]);
        datetime = formatDatetime(datetime);

        // Columns 2 to 5 hold the four currencies. A header such as "100 YEN" is split at its
        // first space into nominal "100" and label "YEN", which mapChange turns into "JPY".
        for (int i = 2; i < 6; i++) {
            String nomCharCode = stripAllHtml(ths[i]);
            int index = nomCharCode.indexOf(" ");
            String nominal = nomCharCode.substring(0, index);
            String charCode = nomCharCode.substring(index + 1);
            String tmp = mapChange.get(charCode);
            charCode = (tmp != null) ? tmp : charCode;
            String rate = stripAllHtml(tds[i]);
            RateElement rateElement = new RateElement(charCode, nominal, rate);
            map.put(rateElement.currency + "/" + homeCurrency, rateElement);
        }
        return map;
    }

    /**
     * Returns the trimmed text after the "mLblUnderLyingTime" label up to the next "<", formatted,
     * or "" when the label is absent.
     */
    protected String getDatetime(String xml) {
        String dateStr = getSubstring(xml, "mLblUnderLyingTime\">", "<");
        String date = "";
        if (dateStr != null) {
            date = formatDatetime(dateStr.trim());
        }
        return date;
    }
}
