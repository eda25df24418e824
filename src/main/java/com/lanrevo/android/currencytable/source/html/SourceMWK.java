/*
 * Reads the Reserve Bank of Malawi major-rates page and builds rate elements keyed "CUR/MWK", one
 * per table row. The constructor sets the source settings, lists in pairsNotCheck the pairs that
 * are excluded from checking, and subscribes a database listener on "mwk-content" when a database
 * exists. getElementsMap reads the page and takes the date from the element that follows the
 * "exhangeRateDate" attribute. It then cuts the table from the ">Currency<" header to "</table>"
 * and parses each "<tr" piece, returning null if the page or the table is missing.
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

public class SourceMWK extends SourceHtml {


    public SourceMWK() {
        super();

        sourceKey = "mwk";
        fullNameId = R.string.source_mwk_full;
        flagId = R.drawable.flag_mwk;
        continentId = R.string.continent_africa;

        homeCurrency = "MWK";
        origName = "Reserve Bank of Malawi";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.rbm.mw/Statistics/MajorRates/";
        link = "https://www.rbm.mw/";
        // Month abbreviations are parsed with the English locale, so dates in the "dd-MMM-yyyy"
        // form parse whatever the device language is.
        sdfIn = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);

        pairsNotCheck = "CMD/MWK;IEP/MWK";
        currencies = "AED/ARS/AUD/BWP/CAD/CHF/CNY/DKK/EUR/GBP/HKD/IDR/INR/JPY/KES/KRW/KWD/MYR/MZN/NOK/NZD/PKR/SAR/SEK/SGD/THB/TZS/USD/XDR/ZAR/ZMW/ETB/PHP/LKR/MGA/TRY";

        if (Helps.DATABASE != null) {

            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    //-----------------------------------------------------------------------------------------------------------------------------------

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> map = new HashMap<>();

        UrlContent urlC = UrlContent.getInstance();
        String content = urlC.readContent(getUrl());

        if (content == null) {
            return null;
        }

        datetime = getDatetime(content);

        // The cut begins at the ">Currency<" header cell, so the leading pieces after the split
        // come from the header rather than from data rows.
        content = getSubstring(content, ">Currency<", "</table>");
        if (content == null) {
            return null;
        }

        RateElement rateElement;
        String[] parts = content.split("<tr");

        for (String part : parts) {

            rateElement = getRateElement(part, 1, -1, 3);
            // Pieces that give no element, such as the header remnants, are skipped.
            if (rateElement == null) {
                continue;
            }

            // A currency listed twice keeps only its last row.
            map.put(rateElement.currency + "/" + homeCurrency, rateElement);
        }
        return map;
    }

    protected String getDatetime(String content) {
        String refString = "\"exhangeRateDate\">";
        content = getSubstring(content, refString, "<");
        if (content == null) {
            // A page without the date element still returns rates, with datetime set to an empty
            // string.
            return "";
        }
        return formatDatetime(content);
    }


}
