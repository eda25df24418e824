/*
 * Reads a Jordanian table of buy and sell rates and takes the date from a bold span with fixed
 * styling. Rows come from the page's second table, with the code in cell 2, the rate in cell 3 and
 * the second rate in cell 4. The nominal is then fixed by currency, and each entry is stored under
 * "XXX/JOD".
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Jordan http://www.cbj.gov.jo/
 * 
 */
public class SourceJOD extends SourceHtml {

    public SourceJOD() {
        sourceKey = "jod";
        fullNameId = R.string.source_jod_full;
        flagId = R.drawable.flag_jod;
        continentId = R.string.continent_asia;
        homeCurrency = "JOD";
        origName = "البنك المركزي الاردني"; // Central bank of Jordan
        hasBuySell = true;
        defaultFromto = "USD/" + homeCurrency;
        url = "http://www.cbj.gov.jo/currency_table.php";
        link = "http://www.cbj.gov.jo/";
        mapChange = new HashMap<String, String>();
        // Without this entry, "100YEN" would be cut to "100", which trims to three characters that
        // are not a code.
        mapChange.put("100YEN", "JPY");
        sdfIn = new SimpleDateFormat("dd-MM-yy", Locale.ENGLISH);
        currencies = "USD/JPY/GBP/EUR/CHF";
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> map = new HashMap<String, RateElement>();
        String xml = readHtml(getUrl());
        if (xml == null) {
            return null;
        }

        // Datetime
        datetime = getDatetime(xml);

        // Data
        String[] tables = xml.split("<table");
        // tables[2] is the second table on the page; if it is missing, the map comes back empty.
        String table = (tables.length > 2) ? tables[2] : "";
        String[] trs = table.split("<tr");
        for (String tr : trs) {
            RateElement rateElement = getRateElement(tr, 2, -1, 3, -1, 4);
            if (rateElement != null) {
                // Overwrites the default "1" that nominalPos -1 produced: JPY gets "100000" and
                // every other currency gets "1000".
                rateElement.nominal = ("JPY".equals(rateElement.currency)) ? "100000" : "1000";
                String keyCur = rateElement.currency + "/" + homeCurrency;
                map.put(keyCur, rateElement);
            }
        }
        return map;
    }

    protected String getDatetime(String xml) {
        // The end marker includes a trailing space, "</strong> ". If either marker is missing, the
        // date is "".
        String dateStr = getSubstring(xml,
                "<font color=\"#000000\" size=\"1\" face=\"Verdana, Arial, Helvetica, sans-serif\"><strong>", "</strong> ");
        String datetime = "";
        if (dateStr != null) {
            datetime = formatDatetime(dateStr);
        }
        return datetime;
    }

}
