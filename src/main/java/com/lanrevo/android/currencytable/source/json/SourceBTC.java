/*
 * Reads a ticker JSON object keyed by currency code and builds buy and sell prices of one bitcoin
 * in each code listed in currencies. Pairs run from the home currency outward, so entries are
 * keyed "BTC/CODE". The time stamp comes from the device clock through sdfOut, because no date is
 * read from the reply. The constructor registers a database listener when a database is present.
 */
package com.lanrevo.android.currencytable.source.json;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.Source;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Bitcoin
 */

public class SourceBTC extends SourceJson {
    private static String[] currArray;


    public SourceBTC() {
        sourceKey = "btc";
        this.fullNameId = R.string.source_btc_full;
        this.flagId = R.drawable.flag_btc;
        this.continentId = R.string.worldwide;
        homeCurrency = "BTC";
        // ALL_FROM_HOME matches the keys built in getElementsMap, which put BTC first.
        pairsTyp = Source.PairsTyp.ALL_FROM_HOME;

        defaultFromto = homeCurrency + "/USD";
        this.origName = "Bitcoin Blockchain";
        url = "https://blockchain.info/ticker";
        this.link = "https://blockchain.info/";

        hasBuySell = true;

        currencies = "USD/AUD/BRL/CAD/CHF/CLP/CNY/DKK/EUR/GBP/HKD/INR/ISK/JPY/KRW/NZD/PLN/RUB/SEK/SGD/THB/TWD";

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }


    /*
    {
        "USD": {
            "15m": 9167.97,
            "last": 9167.97,
            "buy": 9167.97,
            "sell": 9167.97,
            "symbol": "USD"
        },
        "AUD": {
            "15m": 11974.9,
            "last": 11974.9,
            "buy": 11974.9,
            "sell": 11974.9,
            "symbol": "A$"
        },
  ...
    }
     */

    @Override
    public Map<String, RateElement> getElementsMap() {
        String content = UrlContent.getInstance().readContent(getUrl());
        Map<String, RateElement> rateElements = new HashMap<>();
        if (currArray == null)
            currArray = this.currencies.split("/");

        // The list is split again on each call, so the loop always follows the current currencies
        // string.
        String[] currSplit = this.currencies.split("/");

        try {
            JSONObject json = new JSONObject(content);
            // datetime is taken from the device clock at parse time, not from the ticker.
            datetime = sdfOut.format(new Date());
            for (String curr : currSplit) {
                JSONObject obj = json.optJSONObject(curr);
                // Codes absent from the ticker are skipped, so the map can hold fewer entries than
                // currencies lists.
                if (obj == null)
                    continue;
                // getDouble throws if buy or sell is missing or not numeric. The catch then stops
                // the loop and returns the entries built so far.
                double buy = obj.getDouble("buy");
                double sell = obj.getDouble("sell");

                // Concatenating with "" turns each double into text, e.g. 9167.97 becomes
                // "9167.97", because RateElement takes strings.
                RateElement rateElement = new RateElement(curr, "1", buy + "", sell + "");
                rateElements.put(homeCurrency + "/" + rateElement.currency, rateElement);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return rateElements;
    }


}
