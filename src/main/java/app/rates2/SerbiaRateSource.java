/*
 * Fetches the Serbian central bank's current foreign exchange list, finds the date under one of
 * three language captions, and parses the table body rows into rates stored against RSD. The date
 * search never stops the parse; only a failed download or a missing table body returns null.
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
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class SerbiaRateSource extends BaseRateSource {
    public SerbiaRateSource() {
        this.sourceKey = "rsd";
        this.fullNameRes = R.string.source_rsd_full;
        this.flagRes = R.drawable.flag_rsd;
        this.continentRes = R.string.continent_europe;
        this.currencyCode = "RSD";
        this.bankName = "\u041d\u0430\u0440\u043e\u0434\u043d\u0430 \u0431\u0430\u043d\u043a\u0430 \u0421\u0440\u0431\u0438\u0458\u0435";
        this.defaultPair = "USD/" + this.currencyCode;
        this.inverted = true;
        this.url = "https://webappcenter.nbs.rs/ExchangeRateWebApp/ExchangeRate/CurrentForeignExchange?";
        this.siteUrl = "https://www.nbs.rs/";
        this.dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
        this.supportedCodes = "EUR/AUD/CAD/CNY/CZK/DKK/HUF/JPY/KWD/NOK/RUB/SEK/CHF/GBP/USD/BAM/PLN/TRY/RON/BYN/INR/AED/MKD";
        if (CurrencyHelper.adConfig != null) {
            this.loader = ContentLoader.createLoader(new StringBuilder(), this.sourceKey, "-content", CurrencyHelper.adConfig);
            this.loader.addValueEventListener(new ValueHolder(0xF, this));
        }
    }

    @Override
    public final Map fetchRates() {
        Map<String, RateElement> parseTable = new HashMap<String, RateElement>();
        String fetchText = HttpFetcher.instance.fetchText(this.url, null);
        if (fetchText == null) {
            return null;
        } else {
            // Try several date captions: Serbian Latin, English, then HTML-encoded Serbian Cyrillic
            String strDate = CurrencyRates.extractBetween(fetchText, "FORMIRANA NA DAN ", ". "); // Serbian Latin
            // The first caption that matches wins; the Latin and Cyrillic forms end at a period
            // followed by a space, the English one at the next space.
            if (strDate == null) {
                strDate = CurrencyRates.extractBetween(fetchText, "FORMED ON ", " "); // English
            }

            if (strDate == null) {
                // The Cyrillic caption is matched in its entity-encoded form, so a page sending
                // those letters unencoded does not match here.
                strDate = CurrencyRates.extractBetween(fetchText, "&#x410; &#x414;&#x410;&#x41D; ", ". "); // Serbian Cyrillic, HTML-encoded
            }

            if (strDate == null) {
                // With no caption found rateDate is left empty, but the rows are still parsed.
                this.rateDate = "";
            } else {
                // Remove trailing period if present
                if (strDate.endsWith(".")) {
                    // An English capture ends at a space and so can keep the date's closing
                    // period, as in "dd.MM.yyyy."; one trailing period is dropped so the text fits
                    // the dd.MM.yyyy format.
                    strDate = strDate.substring(0, strDate.length() - 1);
                }

                this.rateDate = parseDate(strDate);
            }

            String extractTBody = CurrencyRates.extractBetween(fetchText, "<tbody>", "</tbody>");
            if (extractTBody == null) {
                // A page without a table body returns null, as a failed download does.
                return null;
            } else {
                for (String data : extractTBody.split("<tr")) {
                    RateElement parseRow = this.parseRow(data, 1, 4, 5, 6);
                    // Rows that parseRow returns null for are skipped; the rest go through putRate
                    // under their currency code and a slash.
                    if (parseRow != null) {
                        ContentLoader.putRate(new StringBuilder().append(parseRow.currency).append("/"), this.currencyCode, parseTable, parseRow);
                    }
                }

                return parseTable;
            }
        }
    }
}
