/*
 * Fetches a rate table for a source with home currency KES by POSTing a long form body to the url
 * and parsing the JSON reply, even though the class extends the HTML source base. Each "data" row
 * is a JSON array of date, currency label and rate. getElementsMap normalises the label into a
 * code through mapChange, decides the quote direction, and stores the first row seen for each
 * pair. getPostParams supplies the form body, and getDatetime reads a date out of HTML text. The
 * constructor registers a database listener when Helps.DATABASE is set.
 */
package com.lanrevo.android.currencytable.source.json;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;
import com.lanrevo.android.currencytable.source.html.SourceHtml;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SourceKES extends SourceHtml {

    public SourceKES() {
        sourceKey = "kes";
        fullNameId = R.string.source_kes_full;
        flagId = R.drawable.flag_kes;
        continentId = R.string.continent_africa;
        homeCurrency = "KES";

        pairsTyp = PairsTyp.MISC;

          origName = "Central Bank of Kenya";
        defaultFromto = "USD/" + homeCurrency;

          url = "https://www.centralbank.go.ke/wp-admin/admin-ajax.php?action=get_wdtable&table_id=91";

          link = "https://www.centralbank.go.ke/";

        sdfIn = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

        // Maps the service's currency labels to three-letter codes. Labels that are not listed
        // pass through unchanged.
        mapChange = new HashMap<>();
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

        // Here ';' separates the two currencies of a pair and '/' separates pairs, e.g. "USD;KES"
        // and then "KES;BIF". The last four pairs are quoted from KES.
        currencies = "USD;KES/GBP;KES/EUR;KES/ZAR;KES/AED;KES/CAD;KES/CHF;KES/JPY;KES/SEK;KES/NOK;KES/DKK;KES/INR;KES/HKD;KES/SGD;KES/SAR;KES/CNY;KES/AUD;KES/KES;" +
                "BIF/KES;RWF/KES;TZS/KES;UGX";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }

    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        // The body comes from getPostParams, and no extra headers are passed.
        String content = UrlContent.getInstance().readContentFromPostUrl(url, getPostParams(), null);
        // Missing content, invalid JSON or a missing "data" array each return null; only a parsed
        // table produces a map.
        if (content == null || content.isEmpty()) {
            return null;
        }

        JSONObject jObj;
        try {
            jObj = new JSONObject(content);
        } catch (JSONException e) {
            return null;
        }
        JSONArray jsonArray = jObj.optJSONArray("data");
        if (jsonArray == null) {
            return null;
        }
        Map<String, RateElement> mapRateElements = new HashMap<>();
        JSONArray jsonRow;
        String subDate, pair, rate;
        String currencyName;
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonRow = jsonArray.optJSONArray(i);

            subDate = jsonRow.optString(0);                  // date
            currencyName = jsonRow.optString(1); //             KES/AED
            rate = jsonRow.optString(2);
            // "KES/ ..." rows are quoted from the home currency
            boolean isForward;
            // For example, "KES/ UGX" sets isForward and leaves "UGX", giving pair "KES/UGX". "US
            // DOLLAR" keeps isForward false and becomes "USD/KES" after the mapChange lookup.
            if (currencyName.contains("KES/") || currencyName.contains("KES /")){
                isForward = true;
                currencyName = currencyName.replace("KES / ", "").replace("KES/ ", "").replace("KES/", "");
            } else {
                isForward = false;
            }
            String nom;
            // A label with "(" after its first character takes its nominal from getSubstring
            // between the brackets and keeps only the text before the first space, so "JPY (100)"
            // keeps "JPY". Other labels get nominal "1".
            if (currencyName.indexOf("(") > 0) {
                nom = getSubstring(currencyName, "(", ")");
                currencyName = currencyName.substring(0, currencyName.indexOf(" "));
            } else {
                nom = "1";
            }
            String value = mapChange.get(currencyName);
            if (value != null) {
                currencyName = value;
            }
            pair = isForward ? homeCurrency + "/" + currencyName : currencyName + "/" + homeCurrency;

            // The request orders rows by column 0 descending, so the first row returned for a pair
            // is kept and later rows for the same pair are ignored.
            if (mapRateElements.get(pair) == null) {
                // Set from the first row stored in this call, so an empty reply keeps the date.
                if (mapRateElements.isEmpty()) {
                    datetime = formatDatetime(subDate);
                }
                mapRateElements.put(pair, new RateElement(currencyName, nom, rate));
            }
        }
        return mapRateElements;
    }

    /**
     * Takes the text between the first white-background row's opening cell and the next "<". It
     * returns "" when that marker is absent; otherwise it returns the text run through
     * formatDatetime.
     */
    protected String getDatetime(String content) {
        String strRet = getSubstring(content, "<tr bgcolor=\"#ffffff\"><td>", "<");
        if (strRet == null) {
            return "";
        }
        return formatDatetime(strRet);
    }

    @Override
    public String getPostParams() {
        // Form body for the table request: five columns (date, currency, mean, buy, sell), ordered
        // by column 0 descending, starting at row 0 with length 25 and no search. Pairs outside
        // those 25 rows are missing from the map.
        String data = "draw=1";
        data += "&columns%5B0%5D%5Bdata%5D=0&columns%5B0%5D%5Bname%5D=date_r&columns%5B0%5D%5Bsearchable%5D=true&columns%5B0%5D%5Borderable%5D=true&columns%5B0%5D%5Bsearch%5D%5Bvalue%5D=&columns%5B0%5D%5Bsearch%5D%5Bregex%5D=false";
        data += "&columns%5B1%5D%5Bdata%5D=1&columns%5B1%5D%5Bname%5D=currency&columns%5B1%5D%5Bsearchable%5D=true&columns%5B1%5D%5Borderable%5D=true&columns%5B1%5D%5Bsearch%5D%5Bvalue%5D=&columns%5B1%5D%5Bsearch%5D%5Bregex%5D=false";
        data += "&columns%5B2%5D%5Bdata%5D=2&columns%5B2%5D%5Bname%5D=new_mean&columns%5B2%5D%5Bsearchable%5D=true&columns%5B2%5D%5Borderable%5D=true&columns%5B2%5D%5Bsearch%5D%5Bvalue%5D=&columns%5B2%5D%5Bsearch%5D%5Bregex%5D=false";
        data += "&columns%5B3%5D%5Bdata%5D=3&columns%5B3%5D%5Bname%5D=new_buy&columns%5B3%5D%5Bsearchable%5D=true&columns%5B3%5D%5Borderable%5D=true&columns%5B3%5D%5Bsearch%5D%5Bvalue%5D=&columns%5B3%5D%5Bsearch%5D%5Bregex%5D=false";
        data += "&columns%5B4%5D%5Bdata%5D=4&columns%5B4%5D%5Bname%5D=new_sell&columns%5B4%5D%5Bsearchable%5D=true&columns%5B4%5D%5Borderable%5D=true&columns%5B4%5D%5Bsearch%5D%5Bvalue%5D=&columns%5B4%5D%5Bsearch%5D%5Bregex%5D=false";
        data += "&order%5B0%5D%5Bcolumn%5D=0&order%5B0%5D%5Bdir%5D=desc";
        data += "&start=0&length=25&search%5Bvalue%5D=&search%5Bregex%5D=false";
        return data;
    }

}
