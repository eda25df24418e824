/*
 * Fetches live exchange rates for whatever currency pairs the caller supplies from an online quote
 * service, and turns them into RateElement entries keyed by pair, such as "EUR/USD".
 * getElementsMap(String[]) hands the pairs to buildSparkMap. That method builds a comma-separated
 * symbol URL through getUrl, downloads it with UrlContent and parses the JSON into the inherited
 * mapRateElements field, which is then returned. The newest market time among the results is
 * formatted with SDF into the inherited datetime field. The no-argument getElementsMap yields
 * null, so this source gives rates only when pairs are passed in.
 */
package com.lanrevo.android.currencytable.source.json;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.Source;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SourceYF extends Source {
    /**
     * Symbol template for one pair: from EUR and to USD it becomes "EURUSD=X", which the parsers
     * later split back into "EUR/USD".
     */
    private static final String YAHOO_URL_ELEM = "[from][to]=X";
    private static final String YAHOO_URL_QUOTE_START = "https://query1.finance.yahoo.com/v7/finance/quote?symbols=";
    private static final String YAHOO_URL_SPARK_START = "https://query1.finance.yahoo.com/v7/finance/spark?symbols=";
    private static final String YAHOO_URL_DELIM = ",";

    /**
     * Maps range codes to SimpleDateFormat patterns, from hour-of-day for "1d" up to two-digit
     * year and month for "1y" and "2y"; it is filled once in the static block.
     */
    public static final Map<String, String> MAP_RANGE_X = new HashMap<>();
    static {
        MAP_RANGE_X.put("1d", "HH");
        MAP_RANGE_X.put("5d", "dd");
        MAP_RANGE_X.put("3mo", "MM");
        MAP_RANGE_X.put("6mo", "MM");
        MAP_RANGE_X.put("1y", "yy.MM");
        MAP_RANGE_X.put("2y", "yy.MM");
    }

    /**
     * Output pattern for the datetime field, using day.month.year and a 24-hour time; one static
     * instance is shared by buildSparkMap.
     */
    private static final SimpleDateFormat SDF = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);

    public SourceYF() {
        sourceKey = "yf";
        fullNameId = R.string.source_yf_full;
        flagId = R.drawable.flag_yf;
        continentId = R.string.worldwide;
        homeCurrency = null;
        url = null;
        hasDiffPercent = true;
        link = "https://finance.yahoo.com/";
        defaultFromto = "EUR/USD";
        this.currencies = "AFN/ALL/DZD/ARS/AWG/AUD/BSD/BHD/BDT/BBD/BZD/BMD/BTN/BOB/BWP/BRL/GBP/BND/BIF/XOF/XAF/KHR/CAD/CVE/CLP/CNY/COP/KMF/CRC/CUP/CZK/DKK/DJF/DOP/XCD/EGP/SVC/ETB/EUR/FKP/GMD/GHS/GIP/GTQ/GNF/GYD/HTG/HNL/HKD/HUF/ISK/INR/IDR/IQD/ILS/JMD/JPY/JOD/KZT/KES/KRW/KWD/LAK/LBP/LSL/LRD/LYD/MOP/MKD/MGA/MWK/MYR/MVR/MRU/MUR/MXN/MDL/MNT/MAD/MZN/MMK/NAD/NPR/NZD/NIO/NGN/KPW/NOK/OMR/XPF/PKR/PAB/PGK/PYG/PEN/PHP/PLN/QAR/RON/RUB/WST/STN/SAR/SCR/SLL/SGD/SBD/SOS/ZAR/LKR/SHP/SDG/SRD/SZL/SEK/TRY/CHF/SYP/TWD/TZS/THB/TOP/TTD/TND/USD/AED/UGX/UAH/UYU/VUV/VED/VND/YER/RSD/ZMW/ZWG/AMD/AOA/AZN/BAM/BYN/CDF/FJD/GEL/IRR/KGS/RWF/TJS/TMT/UZS/ERN/KYD/XDR/BTC";
        String pattern = "M/d/yyyy h:m a";
        this.sdfIn = new SimpleDateFormat(pattern, Locale.US);
        // The content listener is registered only when the shared database handle exists.
        if (Helps.DATABASE != null) {
            this.myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            this.myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    // Builds the request URL with one "FROMTO=X" symbol per currency pair, separated by commas
    private String getUrl(String urlStart, String[] fromtoArr, Date date) {
        // Entries without a slash are skipped and add no delimiter, so ["EUR/USD", "X", "GBP/JPY"]
        // gives "...symbols=EURUSD=X,GBPJPY=X"; the first flag keeps a comma off the front. The
        // current time in milliseconds after now= makes each request URL distinct.
        StringBuilder url = new StringBuilder(urlStart);
        boolean first = true;
        for (String currenciesPair : fromtoArr) {
            String[] fromto = currenciesPair.split("/");
            if (fromto.length > 1) {
                String from = fromto[0];
                String to = fromto[1];
                if (!first) {
                    url.append(YAHOO_URL_DELIM);
                }
                url.append(YAHOO_URL_ELEM.replace("[from]", from).replace("[to]", to));
                first = false;
            }
        }
        url.append("&fields=regularMarketPrice,regularMarketChange,regularMarketChangePercent&now=");
        url.append(date.getTime());
        return url.toString();
    }

    @Override
    public Map<String, RateElement> getElementsMap(String[] fromtoArr) {
        // A null pair list returns null rather than an empty map, and no request is made.
        if (fromtoArr == null) {
            return null;
        }
        // buildSparkMap replaces mapRateElements before fetching, so a failed download returns an
        // empty map, not the previous rates.
        buildSparkMap(fromtoArr);
        return mapRateElements;
    }

    private static String getStringValue(Double d) {
        if(d == null) return null;
        // Rounds to two decimals half-up and forces a sign, e.g. 1.234 gives "+1.23", -0.5 gives
        // "-0.50" and 0 gives "+0.00".
        String str = new BigDecimal(d).setScale(2, RoundingMode.HALF_UP).toString();
        if (str.startsWith("-")) {
            return str;
        }
        else {
            return "+" + str;
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        return null;
    }

    /**
     * Reads quoteResponse.result, one object per symbol, using the price as points and the change
     * percent, signed by getStringValue, plus " %".
     */
    private void buildQuoteMap(String[] fromtoArr) {
        this.mapRateElements = new HashMap<>();
        String url = getUrl(YAHOO_URL_QUOTE_START, fromtoArr, new Date());
        String content = UrlContent.getInstance().readContent(url);
        if (content == null || content.isEmpty())
            return;
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject quoteResponse = jsonObject.optJSONObject("quoteResponse");
            if (quoteResponse == null)
                return;
            JSONArray resultArr = quoteResponse.optJSONArray("result");
            if (resultArr == null)
                return;
            long datetimet = 0;
            for (int i = 0; i < resultArr.length(); i++) {
                JSONObject optJSONObject = resultArr.optJSONObject(i);
                if (optJSONObject == null)
                    continue;

                String symbol = optJSONObject.optString("symbol");
                String currencies;
                if (symbol.length() < 7) {
                    currencies = fromtoArr[i];
                } else {
                    currencies = symbol.substring(0, 3) + "/" + symbol.substring(3, 6);
                }

                double rate = optJSONObject.optDouble("regularMarketPrice");
                long timeT = optJSONObject.optLong("regularMarketTime");
                if (timeT > datetimet) {
                    datetimet = timeT;
                }
                String pointsStr = "" + rate;
                double percent = optJSONObject.optDouble("regularMarketChangePercent");
                String percentStr = getStringValue(percent) + " %";
                RateElement re = new RateElement(currencies, "1", pointsStr, percentStr);
                this.mapRateElements.put(currencies, re);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildSparkMap(String[] fromtoArr) {
        this.mapRateElements = new HashMap<>();
        String url = getUrl(YAHOO_URL_SPARK_START, fromtoArr, new Date());
        String content = UrlContent.getInstance().readContent(url);
        if (content == null || content.isEmpty())
            return;
        try {
            JSONObject jsonObject = new JSONObject(content);
            // A missing spark object ends parsing; a null entry, an empty response array or a
            // missing meta object skips only that entry.
            JSONObject sparkResponse = jsonObject.optJSONObject("spark");
            if (sparkResponse == null)
                return;
            JSONArray resultArr = sparkResponse.optJSONArray("result");
            long datetimet = 0;
            if (resultArr != null) {
                for (int i = 0; i < resultArr.length(); i++) {
                    JSONObject optJSONObject = resultArr.optJSONObject(i);
                    if (optJSONObject == null)
                        continue;
                    JSONArray responseArr = optJSONObject.optJSONArray("response");
                    if (responseArr == null || responseArr.length() == 0)
                        continue;
                    JSONObject meta = responseArr.optJSONObject(0).optJSONObject("meta");
                    if (meta == null)
                        continue;
                    String symbol = meta.optString("symbol");
                    String currencies;
                    // A symbol like "EURUSD=X" (8 chars) becomes "EUR/USD" from its first six
                    // letters; a shorter or missing symbol (optString gives "") falls back to the
                    // requested pair at the same index i.
                    if (symbol.length() < 7) {
                        currencies = fromtoArr[i];
                    } else {
                        currencies = symbol.substring(0, 3) + "/" + symbol.substring(3, 6);
                    }
                    // A missing price comes back from optDouble as NaN and is stored as the text
                    // "NaN".
                    double rate = meta.optDouble("regularMarketPrice");
                    long timeT = meta.optLong("regularMarketTime");
                    // Keeps the latest market time across all pairs, so datetime reflects the
                    // freshest quote.
                    if (timeT > datetimet) {
                        datetimet = timeT;
                    }
                    String pointsStr = "" + rate;
                    // No change percentage is read from this data, so the percent text stays
                    // empty.
                    String percentStr = "";
                    RateElement re = new RateElement(currencies, "1", pointsStr, percentStr);
                    this.mapRateElements.put(currencies, re);
                }
            }

            // regularMarketTime is in seconds
            if (datetimet > 0) {
                // Set only when some entry had a positive time; otherwise the previous datetime
                // stays.
                this.datetime = SDF.format(new Date(datetimet * 1_000));
            }

        } catch (Exception e) {
            // A parse error stops the loop but keeps the pairs already added to mapRateElements.
            e.printStackTrace();
        }
    }

}
