/*
 * Fetches the Banco Central do Brasil PTAX bulletin by POST for a given day. It maps the rows of
 * the bulletin's first two tables to currency/BRL elements with buy and sell prices. The calendar
 * field ties the methods together: getElementsMap resets it to now, and getPostParams formats it
 * into the DATAINI parameter. Each attempt that yields no rates moves the calendar back one day,
 * for at most six requests. mapChange renames several codes, for example SDR to XDR and XCG to
 * ANG. A database listener is registered on "brl-content" when a database exists.
 */
package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceBRL extends SourceHtml {
    /**
     * Formats the request day as two-digit day, two-digit month and four-digit year for the
     * DATAINI form field. Because the field is static, one instance is shared by every SourceBRL.
     */
    private static final SimpleDateFormat sdfUrl = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
    /**
     * The day being requested. It starts at creation time and moves back one day per empty
     * attempt. It is reset to the current time at the start of each call.
     */
    private final Calendar calendar;

    public SourceBRL() {
        sourceKey = "brl";
        fullNameId = R.string.source_brl_full;
        flagId = R.drawable.flag_brl;
        continentId = R.string.continent_america;
        homeCurrency = "BRL";
        origName = "Banco Central do Brasil";
        defaultFromto = "USD/" + homeCurrency;
        hasBuySell = true;
        url = "https://ptax.bcb.gov.br/ptax_internet/consultaBoletim.do?method=consultarBoletim";
        link = "https://www.bcb.gov.br/";
        sdfIn = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        mapChange = new HashMap<>();
        mapChange.put("SDR", "XDR");
        mapChange.put("VES", "VED");
        mapChange.put("XAU", "XAu");
        mapChange.put("XCG", "ANG");
        pairsNotCheck = "CLF/BRL;COU/BRL";
        currencies = "AFN/ETB/THB/PAB/VED/BOB/GHS/CRC/SVC/NIO/DKK/ISK/NOK/SEK/CZK/GMD/DZD/KWD/BHD/IQD/JOD/LYD/MKD/RSD/SDG/TND/SSP/XDR/MAD/AED/STN/AUD/BSD/BMD/CAD/GYD/NAD/BBD/BZD/BND/KYD/SGD/FJD/HKD/TTD/XCD/USD/JMD/LRD/NZD/SBD/SRD/VND/AMD/CVE/AWG/HUF/CDF/BIF/KMF/XAF/XOF/XPF/DJF/GNF/MGA/RWF/CHF/HTG/PYG/UAH/JPY/GEL/ALL/HNL/SLL/MDL/RON/GIP/EGP/GBP/FKP/LBP/SHP/SYP/SZL/LSL/TMT/MZN/ERN/NGN/AOA/TWD/TRY/PEN/BTN/MRU/TOP/MOP/ARS/CLP/COP/CUP/DOP/PHP/MXN/UYU/BWP/MWK/ZMW/GTQ/MMK/PGK/LAK/ZAR/CNY/CNH/QAR/OMR/YER/IRR/SAR/KHR/MYR/BYN/RUB/TJS/MUR/NPR/SCR/LKR/INR/IDR/MVR/PKR/ILS/KGS/UZS/BDT/WST/KZT/MNT/VUV/KRW/TZS/KES/UGX/SOS/PLN/EUR/XAu/MRO/ANG";
        calendar = GregorianCalendar.getInstance();

        if (Helps.DATABASE != null) {
            // set firebase reference to change values from database
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        // content
        Map<String, RateElement> elementsTmp = new HashMap<>();
        // Resetting here makes each call start from today instead of the day where a previous call
        // stopped.
        calendar.setTimeInMillis(System.currentTimeMillis());
        // try for 6 days
        for (int ii = 0; ii < 6 && elementsTmp.isEmpty(); ii++) {
            // getPostParams is evaluated on every attempt, so each request carries the calendar's
            // current day.
            String cont = UrlContent.getInstance().readContentFromPostUrl(getUrl(), getPostParams(), null);
            if (cont != null) {
                // datetime
                datetime = getDatetime(cont);

                // elements
                String[] trs = cont.split("<table");
                // Index 0 is the text before the first table, so only indices 1 and 2 are read.
                // The bound on trs.length covers pages with fewer tables.
                for (int i = 1; i <= 2 && i < trs.length; i++) {
                    String trsBC = trs[i];
                    String[] rows = trsBC.split("<tr");
                    for (String row : rows) {
                        RateElement elem = getRateElement(row, 3, -1, 4, -1, 5);
                        if (elem != null) {
                            // A currency that appears in both tables keeps the element from the
                            // second table, because put replaces the earlier entry.
                            elementsTmp.put(elem.currency + "/" + homeCurrency, elem);
                        }
                    }
                }
            }
            if (elementsTmp.isEmpty()) {
                // The day moves back only when this attempt added nothing, so the next request's
                // DATAINI is one day earlier.
                calendar.add(Calendar.DAY_OF_MONTH, -1);
            }
        }
        return elementsTmp;
    }

    protected String getDatetime(String cont) {
        String datetimeTmp = getSubstring(cont, "as moedas no dia ", ".<");
        datetimeTmp = stripAllHtml(datetimeTmp);
        if (datetimeTmp == null) return "";
        datetimeTmp = formatDatetime(datetimeTmp);
        return datetimeTmp;
    }

    @Override
    public String getPostParams() {
        // ChkMoeda and RadOpcao are fixed; only DATAINI changes between attempts.
        return "ChkMoeda=1&RadOpcao=2&DATAINI=" + sdfUrl.format(calendar.getTime());
    }
}
