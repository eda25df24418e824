/*
 * Reads a rates query page and builds elements from the rows of the table with class list1,
 * choosing each pair's direction by currency. pairsTyp is MISC, and the currencies list writes
 * each pair with a semicolon, either X;CNY or CNY;X. getElementsMap consults that list to decide
 * whether a row becomes X/CNY or CNY/X. mapChange pairs RMB with CNY, and no database listener is
 * registered.
 */
package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.Source;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceCNYold extends SourceHtml {
    public SourceCNYold() {
        sourceKey = "cny";
        fullNameId = R.string.source_cny_full;
        flagId = R.drawable.flag_cny;
        continentId = R.string.continent_asia;
        homeCurrency = "CNY";
        pairsTyp = Source.PairsTyp.MISC;
        origName = "中国人民银行";
        defaultFromto = "USD/" + homeCurrency;
        url = "http://www.safe.gov.cn/AppStructured/view/project!ensyRMBQuery.action";
        link = "http://www.pbc.gov.cn/";
        mapChange = new HashMap<>();
        mapChange.put("RMB", "CNY");
        sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        currencies =
                "AUD;CNY/CAD;CNY/" +
                        "EUR;CNY/GBP;CNY/HKD;CNY/" +
                        "JPY;CNY/USD;CNY/CNY;MYR/" +
                        "CNY;RUB/CNY;HUF/CNY;SEK/" +
                        "CNY;TRY/CNY;AED/CNY;PLN/" +
                        "NZD;CNY/CNY;NOK/CNY;ZAR/" +
                        "SGD;CNY/CNY;KRW/CHF;CNY/" +
                        "CNY;MXN/CNY;SAR/CNY;DKK";
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        // content
        Map<String, RateElement> elementsTmp = new HashMap<>();
        String cont = UrlContent.getInstance().readContent(getUrl());
        if (cont == null) {
            return null;
        }

        // datetime
        datetime = getDatetime(cont);

        // elements
        String[] trs = cont.split("<table class=\"list1\"");
        // Only the text after the first list1 table tag is scanned; without that table the map
        // stays empty.
        String trsB = trs.length > 1 ? trs[1] : "";
        String[] rows = trsB.split("<tr");
        for (String row : rows) {
            RateElement elem = getRateElement(row, 2, 1, 3, 4, -1);
            if (elem != null) {
                // A currency that is followed by ";" somewhere in the list is keyed against CNY;
                // otherwise CNY is keyed against it. For example, "USD;" occurs, so USD gives
                // USD/CNY, while MYR appears only as "CNY;MYR" and gives CNY/MYR.
                String key = currencies.contains(elem.currency + ";") ?
                        elem.currency + "/" + homeCurrency : homeCurrency + "/" + elem.currency;
                elementsTmp.put(key, elem);
            }
        }

        return elementsTmp;
    }

    protected String getDatetime(String cont) {
        String datetimeTmp = getSubstring(cont, "projectBean.date\" id=\"midDateId\" type=\"text\" value=\"", "\"");
        // A missing date input makes the date an empty string rather than null.
        if (datetimeTmp == null) {
            return "";
        }
        return formatDatetime(datetimeTmp);
    }
}
