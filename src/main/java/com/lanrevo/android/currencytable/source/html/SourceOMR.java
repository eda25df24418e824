/*
 * Reads the OMR source page, takes the table whose id contains _gvCurrencies, and turns each row
 * into a rate element with buy and sell values keyed as CODE/OMR. The constructor sets the
 * identifying fields and, when Helps.DATABASE is present, registers a MyValueEventListener on the
 * "omr-content" reference. getElementsMap fetches the page, sets the shared datetime field through
 * getDatetime, then splits the table into rows. A null return means the page or the table was not
 * found.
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

public class SourceOMR extends SourceHtml {

    public SourceOMR() {
        this.sourceKey = "omr";
        this.fullNameId = R.string.source_omr_full;
        this.flagId = R.drawable.flag_omr;
        this.continentId = R.string.continent_asia;
        this.homeCurrency = "OMR";
        this.origName = "البنك المركزي العماني";
        this.hasBuySell = true;
        // Pairs are quoted as foreign currency to home currency, e.g. USD/OMR, which matches the
        // keys built in getElementsMap.
        this.defaultFromto = "USD/" + homeCurrency;
        this.url = "https://cbo.gov.om/Pages/DFESearch.aspx";
        this.link = "https://cbo.gov.om/";
        this.sdfIn = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        this.currencies = "AED/AUD/BHD/BRL/CAD/CHF/CNY/CZK/DKK/EGP/ETB/EUR/GBP/HKD/INR/JOD/JPY/KES/KRW/KWD"
                + "/LBP/LKR/MAD/MYR/NOK/NZD/PHP/PKR/QAR/RUB/SAR/SEK/SGD/THB/TND/TRY/TWD/TZS/USD/XAG/XAU"
                + "/XDR/XPT/YER/ZAR/BDT/SYP";
        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(SourceOMR.this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> result = new HashMap<>();

        String content = UrlContent.getInstance().readContent(url);
        if (content == null) {
            return null;
        }
        datetime = getDatetime(content);

        // Takes everything from the first _gvCurrencies marker to the next closing table tag, so
        // rows outside that table are never parsed.
        String table_content = getSubstring(content, "_gvCurrencies", "</table>");
        if (table_content == null) {
            return null;
        }

        String[] content_parts = table_content.split("<tr>");
        RateElement rateElement;
        for (String s : content_parts) {
            rateElement = getRateElement(s, 1, -1, 4, -1, 5);
            if (rateElement != null) {
                if (rateElement.rate != null) {
                    // A cell can carry a "string;#" prefix, which is removed so only the number
                    // remains, e.g. "string;#0.3845" becomes "0.3845". Each field is checked for
                    // null first because either one may be absent.
                    rateElement.rate = rateElement.rate.replace("string;#", "");
                }
                if (rateElement.rateSell != null) {
                    rateElement.rateSell = rateElement.rateSell.replace("string;#", "");
                }
                // If a later row has the same currency, it overwrites the earlier entry.
                result.put(rateElement.currency + "/" + homeCurrency, rateElement);
            }
        }
        return result;
    }

    protected String getDatetime(String content) {
        String result = getSubstring(content, " class=\"lblDate\">", "<");
        if (result == null) {
            return "";
        }
        // Spaces are removed before parsing, so a padded label still fits the dd/MM/yyyy pattern
        // of sdfIn.
        return formatDatetime(result.replace(" ", ""));
    }
}
