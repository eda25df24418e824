/*
 * Queries the Brazilian central bank bulletin by posting a date, and parses the rate rows of the
 * first two tables in the reply into a map keyed against BRL. fetchRates resets the shared
 * calendar to the current time, then steps it back one day per attempt until a bulletin yields
 * rates or six attempts pass, so a day with no bulletin falls back to an earlier one. rateDate is
 * rewritten on every attempt that gets a response, so it ends up describing the last page fetched.
 */
package app.rates2;

import com.lanrevo.android.currencytable.R;

import app.content.ContentLoader;
import app.core.ValueHolder;
import app.currencytable.CurrencyHelper;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;
import app.currencytable.CurrencyRates;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class BrazilRateSource extends BaseRateSource {
    /**
     * Formats the calendar day into the DATAINI form field in dd/MM/yyyy order.
     */
    public static final SimpleDateFormat ptaxDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
    /**
     * Set to today at each fetch and moved back on empty days.
     */
    public final Calendar calendar;
    public BrazilRateSource() {
        this.sourceKey = "brl";
        this.fullNameRes = R.string.source_brl_full;
        this.flagRes = R.drawable.flag_brl;
        this.continentRes = R.string.continent_america;
        this.currencyCode = "BRL";
        this.bankName = "Banco Central do Brasil";
        this.defaultPair = "USD/" + this.currencyCode;
        this.inverted = true;
        this.url = "https://ptax.bcb.gov.br/ptax_internet/consultaBoletim.do?method=consultarBoletim";
        this.siteUrl = "https://www.bcb.gov.br/";
        this.dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        this.codeAliases = new HashMap<String, String>();
        this.codeAliases.put("SDR", "XDR");
        this.codeAliases.put("VES", "VED");
        this.codeAliases.put("XAU", "XAu");
        this.codeAliases.put("XCG", "ANG");
        this.supportedCodes = "AFN/ETB/THB/PAB/VED/BOB/GHS/CRC/SVC/NIO/DKK/ISK/NOK/SEK/CZK/GMD/DZD/KWD/BHD/IQD/JOD/LYD/MKD/RSD/SDG/TND/SSP/XDR/MAD/AED/STN/AUD/BSD/BMD/CAD/GYD/NAD/BBD/BZD/BND/KYD/SGD/FJD/HKD/TTD/XCD/USD/JMD/LRD/NZD/SBD/SRD/VND/AMD/CVE/AWG/HUF/CDF/BIF/KMF/XAF/XOF/XPF/DJF/GNF/MGA/RWF/CHF/HTG/PYG/UAH/JPY/GEL/ALL/HNL/SLL/MDL/RON/GIP/EGP/GBP/FKP/LBP/SHP/SYP/SZL/LSL/TMT/MZN/ERN/NGN/AOA/TWD/TRY/PEN/BTN/MRU/TOP/MOP/ARS/CLP/COP/CUP/DOP/PHP/MXN/UYU/BWP/MWK/ZMW/GTQ/MMK/PGK/LAK/ZAR/CNY/CNH/QAR/OMR/YER/IRR/SAR/KHR/MYR/BYN/RUB/TJS/MUR/NPR/SCR/LKR/INR/IDR/MVR/PKR/ILS/KGS/UZS/BDT/WST/KZT/MNT/VUV/KRW/TZS/KES/UGX/SOS/PLN/EUR/XAu/MRO/ANG";
        this.calendar = Calendar.getInstance();
        if (CurrencyHelper.adConfig != null) {
            this.loader = ContentLoader.createLoader(new StringBuilder(), this.sourceKey, "-content", CurrencyHelper.adConfig);
            this.loader.addValueEventListener(new ValueHolder(0xF, this));
        }
    }

    @Override
    public final Map fetchRates() {
        String str = "";
        Map<String, RateElement> parseTable = new HashMap<String, RateElement>();
        // Resetting first means the day-back steps of an earlier call do not carry over into this
        // one.
        this.calendar.setTimeInMillis(System.currentTimeMillis());
        // Step back one day at a time until a bulletin with rates is found
        for (int i = 0; i < 6 && parseTable.isEmpty(); i++) {
            String postForm = HttpFetcher.instance.postForm(this.url, "ChkMoeda=1&RadOpcao=2&DATAINI=" + ptaxDateFormat.format(this.calendar.getTime()), null);
            // A null response counts as an empty day, so the loop still moves one day back and
            // tries again.
            if (postForm != null) {
                String extractBetween = CurrencyRates.extractBetween(postForm, "as moedas no dia ", ".<");
                String cleanedString = cleanHtml(extractBetween);
                this.rateDate = cleanedString == null ? "" : parseDate(cleanedString);
                // Splitting on the table tag leaves the text before the first table at index 0;
                // the inner loop reads only indexes 1 and 2, and stops early when the page has
                // fewer tables.
                String[] split = postForm.split("<table");
                int size = 1;
                while (size <= 2) {
                    int size2 = split.length;

                    if (size < size2) {
                        int size3 = split.length;

                        if (size3 > 1) {
                            str = split[size];
                        } else {
                            str = "";
                        }

                        for (String text : str.split("<tr")) {
                            RateElement parseRow = this.parseRow(text, 3, -1, 4, 5);
                            // Rows that parseRow returns null for are skipped; putRate stores the
                            // rest under their currency code followed by a slash.
                            if (parseRow != null) {
                                ContentLoader.putRate(new StringBuilder().append(parseRow.currency).append("/"), this.currencyCode, parseTable, parseRow);
                            }
                        }

                        size++;
                    } else {
                        break;
                    }
                }
            }
            if (parseTable.isEmpty()) {
                // Calendar field 5 is DAY_OF_MONTH, so this moves back one calendar day; starting
                // on a Sunday, the next attempts ask for Saturday, then Friday.
                this.calendar.add(5, -1);
            }
        }

        // When all six attempts come back empty or fail, an empty map is returned, never null.
        return parseTable;
    }
}
