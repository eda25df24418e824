/*
 * Configures a broker source that gives bid and offer prices for mixed currency pairs and has no
 * home currency. The constructor sets tag names with no date tags, the pair list and, when a
 * shared database handle exists, a content listener. getDatetime replaces the document's date with
 * the time of the call.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.w3c.dom.Element;

public class SourceFX extends SourceXml {
    /**
     * Shared by all instances; getDatetime formats the current time with it as day.month.year
     * hours:minutes.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);

    public SourceFX() {
        this.sourceKey = "fx";
        this.fullNameId = R.string.source_fx_full;
        this.flagId = R.drawable.flag_fx;
        this.continentId = R.string.worldwide;
        this.hasBuySell = true;
        this.homeCurrency = null;
        this.pairsTyp = Source.PairsTyp.MISC;
        this.origName = "Forex.com";
        this.defaultFromto = "EUR/USD";
        this.url = "https://www.forex.com/uk/UIService.asmx/GetUserRates";
        this.link = "https://www.forex.com/";
        // The null date slots name no element, which fits getDatetime ignoring the document.
        this.tags = new String[] { null, "Rate", "Product", "1", "Bid", "Offer", null };
        this.sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        this.currencies = "AUD;CAD/AUD;CHF/AUD;JPY/AUD;NZD/AUD;USD/CAD;CHF/CAD;JPY/CHF;JPY/EUR;AUD/EUR;CAD/EUR;CHF/EUR;CZK/EUR;DKK/EUR;GBP/EUR;HUF/EUR;JPY/EUR;NOK/EUR;NZD/EUR;PLN/EUR;SEK/EUR;TRY/EUR;USD/GBP;AUD/GBP;CAD/GBP;CHF/GBP;JPY/GBP;NZD/GBP;USD/NZD;CAD/NZD;CHF/NZD;JPY/NZD;USD/SGD;JPY/USD;CAD/USD;CHF/USD;CNH/USD;CZK/USD;DKK/USD;HKD/USD;HUF/USD;JPY/USD;MXN/USD;NOK/USD;PLN/USD;RUB/USD;SEK/USD;SGD/USD;TRY/USD;ZAR/XAG;USD/XAU;AUD/XAU;CHF/XAU;EUR/XAU;GBP/XAU;USD/ZAR;JPY/";
        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override protected String getDatetime(Element docEle, String[] tags, Boolean[] isAttribute) {
        // Ignores docEle, tags and isAttribute, so the stamp records when the rates were parsed,
        // not when they were quoted.
        return sdf.format(new Date());
    }

}
