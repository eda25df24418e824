/*
 * Reads a Kenyan rate list that quotes most currencies against KES but some with KES first. The
 * text after the literal "FOREX RATES " is split into rows, and long currency names are mapped to
 * codes through mapChange. Rows whose label contains "KES /" have it removed and are stored under
 * the inverted key "KES/XXX"; all others are stored under "XXX/KES". The "/"-separated currencies
 * list holds ";"-joined pairs in both directions to match these keys.
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Kenya : http://www.centralbank.go.ke/
 * 
 */
public class SourceKES extends SourceHtml {

    public SourceKES() {
        sourceKey = "kes";
        fullNameId = R.string.source_kes_full;
        flagId = R.drawable.flag_kes;
        continentId = R.string.continent_africa;
        homeCurrency = "KES";
        pairsTyp = Source.PairsTyp.MISC;
        origName = "Central Bank of Kenya"; // Central Bank of Kenya
        defaultFromto = "USD/" + homeCurrency;
        url = "http://www.centralbank.go.ke/index.php/rate-and-statistics";
        link = "http://www.centralbank.go.ke/";
        sdfIn = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

        // Mapping runs before the three-character cut, so a name missing from this table is
        // usually rejected. For example, "SAUDI RIYAL" would become "SAU", and "US DOLLAR" would
        // trim to "US".
        mapChange = new HashMap<String, String>();
        mapChange.put("US DOLLAR", "USD");
        mapChange.put("STG POUND", "GBP");
        mapChange.put("EURO", "EUR");
        mapChange.put("SA RAND", "ZAR");
        mapChange.put("AE DIRHAM", "AED");
        mapChange.put("CAN $", "CAD");
        mapChange.put("S FRANC", "CHF");
        mapChange.put("SW KRONER", "SEK");
        mapChange.put("NOR KRONER", "NOK");
        mapChange.put("DAN KRONER", "DKK");
        mapChange.put("IND RUPEE", "INR");
        mapChange.put("HONGKONG DOLLAR", "HKD");
        mapChange.put("SINGAPORE DOLLAR", "SGD");
        mapChange.put("SAUDI RIYAL", "SAR");
        mapChange.put("CHINESE YUAN", "CNY");
        mapChange.put("AUSTRALIAN $", "AUD");
        mapChange.put("TSHS", "TZS");
        mapChange.put("USHS", "UGX");
        currencies = "USD;KES/GBP;KES/EUR;KES/ZAR;KES/AED;KES/CAD;KES/CHF;KES/JPY;KES/SEK;KES/NOK;KES/DKK;KES/INR;KES/HKD;KES/SGD;KES/SAR;KES/CNY;KES/AUD;KES/KES;BIF/KES;RWF/KES;TZS/KES;UGX";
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
        String[] tables = xml.split("FOREX RATES ");
        // The marker includes its trailing space. Only the text between its first and second
        // occurrences is parsed, and a missing marker gives an empty map.
        String table = (tables.length > 1) ? tables[1] : "";
        String[] trs = table.split("<tr");
        for (String tr : trs) {
            // Inverse
            boolean bInvert = false;
            // With "KES /" removed, the label cell names the other currency; for example, "KES /
            // USHS" trims to "USHS", maps to "UGX" and gives the key "KES/UGX".
            if (tr.contains("KES /")) {
                bInvert = true;
                tr = tr.replace("KES /", "");
            }
            // Cell 2 serves as both code and nominal; the nominal below is then cut from that
            // label text. The rate comes from cell 5.
            RateElement rateElement = getRateElement(tr, 2, 2, 5);
            if (rateElement != null) {
                // Nominal in parentheses, otherwise 1
                if (rateElement.nominal.indexOf("(") > 0) {
                    rateElement.nominal = getSubstring(rateElement.nominal, "(", ")");
                } else {
                    rateElement.nominal = "1";
                }
                String keyCur = (bInvert) ? (homeCurrency + "/" + rateElement.currency) : (rateElement.currency + "/" + homeCurrency);
                map.put(keyCur, rateElement);
            }
        }
        return map;
    }

    protected String getDatetime(String xml) {
        // The date is the first cell of the first white-background row, up to the next "<"; if
        // that row is missing, the date is "".
        String dateStr = getSubstring(xml, "<tr bgcolor=\"#ffffff\"><td>", "<");
        String datetime = "";
        if (dateStr != null) {
            datetime = formatDatetime(dateStr);
        }
        return datetime;
    }

}
