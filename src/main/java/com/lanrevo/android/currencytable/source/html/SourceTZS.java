/*
 * Scrapes the Bank of Tanzania rate table, which carries buy and sell columns, into RateElements
 * keyed CODE/TZS. The constructor sets up the code map and currency list and, when Helps.DATABASE
 * is set, attaches a MyValueEventListener to the "tzs-content" reference. getElementsMap reads the
 * table body row by row and takes the date from each parsed row's last cell.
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

public class SourceTZS extends SourceHtml {

    private static final SimpleDateFormat sdfUrl = new SimpleDateFormat("M/d/yyyy", Locale.ENGLISH);

    public SourceTZS() {
        super();
        sourceKey = "tzs";
        fullNameId = R.string.source_tzs_full;
        flagId = R.drawable.flag_tzs;
        continentId = R.string.continent_africa;
        homeCurrency = "TZS";
        origName = "Bank of Tanzania";
        defaultFromto = "USD/" + homeCurrency;
        hasBuySell = true;
        url = "https://www.bot.go.tz/ExchangeRate/excRates";
        link = "https://www.bot.go.tz/";
        sdfIn = new SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH);
        // mapChange pairs codes that may appear on the page with the codes used in currencies,
        // e.g. SDR with XDR and GOLD with XAU.
        mapChange = new HashMap<>();
        mapChange.put("SDR", "XDR");
        mapChange.put("GOLD", "XAU");
        mapChange.put("ZWD", "ZWG");
        mapChange.put("ZMK", "ZMW");
        mapChange.put("CUC", "CUP");
        mapChange.put("MZM", "MZN");
        pairsNotCheck = "ATS/TZS;BEF/TZS;DEM/TZS;ESP/TZS;FIM/TZS;FRF/TZS;ITL/TZS;NLG/TZS";
        currencies = "AED/AUD/BIF/CAD/CHF/CNY/DKK/EUR/GBP/INR/JPY/KES/KRW/KWD/"
                + "MWK/MYR/NOK/PKR/RWF/SAR/XDR/SEK/UGX/USD/XAU/ZAR/ZMW/ZWG/"
                + "MZN/SGD/HKD/NZD/NAD/NGN/QAR/IQD/BWP/CUP/IRR/TRY/DZD";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> resultMap = new HashMap<>();
        String content = UrlContent.getInstance()
                .readContentOldFromUrl(url, "UTF-8", "");
        // A failed or empty read returns an empty map, not null.
        if (content == null || content.isEmpty()) {
            return resultMap;
        }
        content = getSubstring(content, "<tbody>", "</tbody>");
        if (content == null || content.isEmpty()) {
            return resultMap;
        }

        String[] lines = content.split("<tr");
        RateElement rateElement;

        for (String line : lines) {
            // hasBuySell is true here, so getRateElement is given positions 2, 3 and 4 with -1
            // placeholders between them.
            rateElement = getRateElement(line, 2, -1, 3, -1, 4);
            if (rateElement != null) {
                resultMap.put(rateElement.currency + "/" + homeCurrency, rateElement);
                // the date is in the last cell of the row
                String [] cs = line.split("<td");
                datetime = getDatetime(cs[cs.length - 1]);
            }
        }

        return resultMap;
    }

    protected String getDatetime(String content) {
        // The cell text lies between the first ">" and the next "<"; if either is missing, an
        // empty string is returned.
        String datetime = getSubstring(content, ">", "<");
        if (datetime == null) {
            return "";
        }
        return formatDatetime(datetime);
    }
}
