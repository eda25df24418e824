/*
 * Reads the national bank's currency feed, takes the date from its title and the rates from the
 * HTML table inside it, and returns a map keyed as "<code>/GEL". The constructor sets the source
 * fields and, when Helps.DATABASE is present, listens on "gel-content". An unreadable feed returns
 * an empty map, while a feed without a table returns null.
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

public class SourceGELold extends SourceHtml {

    public SourceGELold() {
        sourceKey = "gel";
        fullNameId = R.string.source_gel_full;
        flagId = R.drawable.flag_gel;
        continentId = R.string.continent_asia;
        homeCurrency = "GEL";
        origName = "საქართველოს ეროვნული ბანკი";
        defaultFromto = "USD" + "/" + homeCurrency;


        url = "https://nbg.gov.ge/gw/api/ct/monetarypolicy/currencies/en/rss";
        link = "https://nbg.gov.ge";
        sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        currencies = "AED/AMD/AUD/AZN/BRL/BYN/CAD/CHF/CNY/CZK/DKK/EGP/EUR/GBP/HKD/HUF/ILS/INR/IRR/ISK/JPY/KGS/KRW/KWD/KZT/MDL/NOK/NZD/PLN/QAR/RON/RSD/RUB/SEK/SGD/TJS/TMT/TRY/UAH/USD/UZS/ZAR";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> map = new HashMap<>();
        UrlContent uc = UrlContent.getInstance();
        String h = uc.readContent(getUrl());
        if (h != null) {
            // The title text after "Currency Rates " is the date. If the title is absent, datetime
            // stays null and is not formatted.
            datetime = getSubstring(h, "<title>Currency Rates ", "</title>");
            if (datetime != null) datetime = formatDatetime(datetime);

            h = getSubstring(h, "<table", "</table>");
            if (h == null) return null;

            String[] rows = h.split("<tr>");
            for (String row : rows) {

                RateElement rateElement = getRateElement(row, 1, 2, 3);
                if (rateElement == null) continue;
                // keep only the number before the currency name
                rateElement.nominal = rateElement.nominal.substring(0, rateElement.nominal.indexOf(" "));
                map.put(rateElement.currency + "/" + homeCurrency, rateElement);
            }
        }
        return map;
    }
}
