/*
 * Configures a card-network rate source that has no fixed home currency and fetches one document
 * per base currency and date. getElementsMap takes the base from each requested pair and points
 * homeCurrency at it. addElements then builds the request address and merges the parsed rates into
 * mapRateElements, falling back to earlier days while a base adds nothing. The calendar and
 * homeCurrency carry state between these calls, so the calls depend on this order.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SourceMCold extends SourceXml { // Old Mastercard Exchange Rate Conversion
    /**
     * The calendar is reset to the current time for each base currency and is moved back only
     * while retrying that base.
     */
    private final Calendar c;
    /**
     * Formats the settlement date appended to each request address as month/day/year.
     */
    private static final SimpleDateFormat sdfUrl = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);

    public SourceMCold() {
        this.sourceKey = "mc";
        this.fullNameId = R.string.source_mc_full;
        this.flagId = R.drawable.flag_mc;
        this.continentId = R.string.worldwide;
        this.origName = "MasterCard Worldwide";
        this.homeCurrency = null;
        this.pairsTyp = Source.PairsTyp.ALL_FROM_HOME;
        this.defaultFromto = "EUR/USD";
        this.url = "https://www.mastercard.com/psder/eu/callPsder.do?service=getExchngRateDetails&baseCurrency=[from]&settlementDate=";
        this.link = "https://www.mastercard.com/";
        this.sdfIn = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        this.tags = new String[] { "SETTLEMENT_DATE", "TRANSACTION_CURRENCY_DTL", "ALPHA_CURENCY_CODE", "1", "CONVERSION_RATE" };
        this.currencies = "AED/ARS/AUD/AZN/BAM/BRL/CAD/CHF/CLP/CNY/CZK/DKK/DOP/EGP/EUR/GBP/HKD/HUF/ILS/INR/ISK/JPY/MAD/MXN/MYR/NOK/NZD/PHP/PLN/RON/RSD/SAR/SEK/SGD/THB/TND/TRY/TWD/UAH/USD/ZAR/RUB";
        this.c = GregorianCalendar.getInstance();
    }

    @Override
    public Map<String,RateElement> getElementsMap(String[] pairList) {
        // Rates from all bases collect in one fresh map per call.
        this.mapRateElements = new HashMap<>();
        Set<String> homesWithData = new HashSet<>();
        for (String from_to : pairList) {
            // The base is the first three characters of each pair, so every entry needs at least
            // three characters. Later pairs with the same base are skipped.
            String s = from_to.substring(0, 3);
            if (homesWithData.contains(s)) {
                continue;
            }
            homesWithData.add(s);
            this.homeCurrency = s;
            this.c.setTimeInMillis(System.currentTimeMillis());
            int sizeBefore = this.mapRateElements.size();
            addElements(s);
            // no data yet: step back up to three days
            for (int i = 0; this.mapRateElements.size() == sizeBefore && i < 3; i++) {
                // Field 5 is Calendar.DATE. A base is tried for today and then up to three earlier
                // days, four requests at most, and the retries stop once the map grows.
                this.c.add(5,-1);
                addElements(s);
            }
        }
        // Reset so the instance again has no home currency once all bases are fetched.
        this.homeCurrency = null;
        return this.mapRateElements;
    }

    private void addElements(String s) {
        String tmpUrl = this.url.replace("[from]", s);
        // The date is whatever day getElementsMap last moved the calendar to.
        tmpUrl += sdfUrl.format(this.c.getTime());
        this.mapRateElements = addToElementsMap(this.mapRateElements, tmpUrl, this.tags, this.isAttribute);
        // datetime is cleared only while nothing at all has been collected, counting every base
        // fetched so far in this call.
        if (this.mapRateElements.isEmpty()) {
            this.datetime = null;
        }
        
    }


}
