/*
 * Scrapes the Uruguayan central bank's home page for the rates it shows against UYU. The
 * constructor registers a MyValueEventListener on the "uyu-content" reference when Helps.DATABASE
 * exists. getElementsMap cuts out the quotation block and splits it into per-entry chunks. It
 * reads each chunk's currency code from its flag image file name and the value from the info
 * block, then keys each rate as code/UYU. A chunk whose flag name is shorter than three letters
 * carries the quotation date instead of a rate.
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

public class SourceUYU extends SourceHtml {

    public SourceUYU() {
        super();
        sourceKey = "uyu";
        fullNameId = R.string.source_uyu_full;
        flagId = R.drawable.flag_uyu;
        continentId = R.string.continent_america;
        homeCurrency = "UYU";
        origName = "Banco Central del Uruguay";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.bcu.gub.uy/Paginas/Default.aspx";
        link = "https://www.bcu.gub.uy/";
        sdfIn = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        currencies = "USD/EUR/ARS/BRL";
        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey+"-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> elementsMap = new HashMap<>();
        // The result is null when the page or the quotation block is missing, but an empty map
        // when the block is found without readable rows.
        String urlContent = UrlContent.getInstance().readContent(url);
        if (urlContent == null)
            return null; //cannot get the data
        String urlContentSub = getSubstring(urlContent,"cotizaciones-container\">","link-container");
        if (urlContentSub == null)
            return null; //cannot get the data
        // Splitting on the start of each div id gives one chunk per entry. Text before the first
        // marker also forms a chunk and is skipped unless it contains a flag image.
        String[] rows = urlContentSub.split("<div id='");
        for (String row : rows) {
            // The code is the flag file name, so "/flag-usd.png" gives usd, which is later
            // upper-cased to USD. Both lower- and upper-case extensions are tried.
            String currency = getSubstring(row,"/flag-",".png");
            if (currency == null)
                currency = getSubstring(row,"/flag-",".PNG");
            if (currency == null)
                continue;
            currency = currency.toUpperCase(Locale.ROOT);
            String cell = getSubstring(row,"<div class=\"info\">","</div>");
            if (cell == null)
                continue;
            // Columns are separated at closing span tags, and stripAllHtml removes the remaining
            // markup from the chosen column.
            String[] valuesTr = cell.split("</span>");// split the columns
            if (valuesTr.length > 1){
                // In a chunk with a flag name under three letters, column 0 holds the date text
                // passed to formatDatetime. In a rate chunk, column 1 holds the value.
                if (currency.length()<3){
                    datetime = formatDatetime(stripAllHtml(valuesTr[0]));
                    continue;
                }
                String value = stripAllHtml(valuesTr[1]);
                // An entry with an empty value is skipped rather than stored.
                if(value.isEmpty())
                    continue;
                RateElement element = new RateElement(currency, "1", value);
                elementsMap.put(element.currency + "/" + homeCurrency, element);
            }
        }
        return elementsMap;
    }

}
