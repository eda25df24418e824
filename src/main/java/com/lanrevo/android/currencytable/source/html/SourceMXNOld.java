/*
 * Pulls Banco de México series values from a response and maps each known key to a currency,
 * producing rate elements keyed "CUR/MXN". Unlike most of these sources, the constructor registers
 * no database listener. getElementsMap reads the response through getUrl and takes the date from
 * the first "date" field. For each key in mapChange it then finds the first occurrence and reads
 * the value text that follows, up to the next "<". Keys absent from the response are skipped, so
 * the map may hold fewer than the four listed currencies.
 */
package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceMXNOld extends SourceHtml {


    public SourceMXNOld() {
        super();

        sourceKey = "mxn";
        fullNameId = R.string.source_mxn_full;
        flagId = R.drawable.flag_mxn;
        continentId = R.string.continent_america;

        homeCurrency = "MXN";
        origName = "Banco de México";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.banxico.org.mx/tipcamb/datosieajax?accion=dato&idSeries=SF43718&decimales=4&fecha=";
        url2 = "https://www.banxico.org.mx/tipcamb/datosieajax?accion=dato&idSeries=SF46410,SF46406,SF60632&decimales=4,4,4&fecha=";
        link = "https://www.banxico.org.mx/";
        sdfIn = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

        // mapChange pairs each text key searched for in the response with the currency code stored
        // in the result; for example, "SF43718" becomes USD.
        mapChange = new HashMap<>();
        mapChange.put("SF43718", "USD");
        mapChange.put("EURO_DATO", "EUR");
        mapChange.put("YEN_DATO", "JPY");
        mapChange.put("LIBRA_DATO", "CAD");

        currencies = "USD/EUR/JPY/CAD";
    }

    //-----------------------------------------------------------------------------------------------------------------------------------

    @Override
    public Map<String, RateElement> getElementsMap() {

        Map<String, RateElement> map = new HashMap<>();
        UrlContent urlC = UrlContent.getInstance();
        String content = urlC.readContent(getUrl());
        if (content == null) {
            return null;
        }
        datetime = getDatetime(content);

        int p;
        String toCur;
        String kursNew;

        // Each key is looked up on its own, so the HashMap iteration order does not change the
        // result.
        for (String key : mapChange.keySet()) {
            // Only the first occurrence of each key is used.
            p = content.indexOf(key);
            if (p < 0) {
                continue;
            }

            toCur = mapChange.get(key);
            if (toCur == null) {
                continue;
            }

            // skip the key and the two characters that follow it
            kursNew = content.substring(p + key.length() + 2);
            // The value ends at the next "<"; it is trimmed and then stored with nominal "1".
            p = kursNew.indexOf("<");
            kursNew = kursNew.substring(0, p);
            RateElement rateElement = new RateElement(toCur, "1", kursNew.trim());
            map.put(rateElement.currency + "/" + this.homeCurrency, rateElement);

        }
        return map;
    }

    protected String getDatetime(String content) {
        // The date is the text between "\"date\":\"" and the next quote, expected in the
        // dd/MM/yyyy form of sdfIn.
        String refString = "\"date\":\"";
        int p = content.indexOf(refString);
        if (p < 0) {
            return "";
        }
        p += refString.length();
        content = content.substring(p);
        p = content.indexOf("\"");
        content = content.substring(0, p);
        return formatDatetime(content);
    }


}
