/*
 * Reads the Costa Rican central bank home page and extracts only the US dollar buy and sell
 * prices, given in colones, into a single USD/CRC entry. The date is cut from a script Date
 * literal and stored without going through parseDate.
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

public final class CostaRicaRateSource extends BaseRateSource {
    public CostaRicaRateSource() {
        this.sourceKey = "crc";
        this.fullNameRes = R.string.source_crc_full;
        this.flagRes = R.drawable.flag_crc;
        this.continentRes = R.string.continent_america;
        this.currencyCode = "CRC";
        this.bankName = "Banco Central de Costa Rica";
        this.inverted = true;
        this.defaultPair = "USD/" + this.currencyCode;
        this.url = "https://www.bccr.fi.cr/SitePages/Inicio.aspx";
        this.siteUrl = "https://www.bccr.fi.cr/";
        this.dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        this.supportedCodes = "USD";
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
            // The text is kept up to the first T, so a value shaped "yyyy-MM-ddThh:mm" leaves only
            // its yyyy-MM-dd part, stored as is.
            this.rateDate = CurrencyRates.extractBetween(fetchText, "new Date(\"", "T");
            String extractBetween = CurrencyRates.extractBetween(fetchText, "<ul class='uk-list'", "</ul>");
            if (extractBetween == null) {
                // A missing list gives an empty map, not null, unlike a failed download.
                return parseTable;
            } else {
                String str = null;
                String str2 = null;

                // Each list item is tested, so if several carry the same label the last one wins;
                // the price is the text after the colón sign up to the next tag.
                for (String data : extractBetween.split("</li>")) {
                    if (data.contains("Compra USD")) {
                        str = CurrencyRates.extractBetween(data, "\u20a1", "<");
                    } else if (data.contains("Venta USD")) {
                        str2 = CurrencyRates.extractBetween(data, "\u20a1", "<");
                    }
                }

                // Both prices must be found; with only one of them, nothing is stored.
                if (str != null && str2 != null) {
                    RateElement holder = new RateElement("USD", "1", str, str2);
                    // The key is defaultPair, so the entry sits under USD/CRC, with the buy price
                    // as the third constructor argument and the sell price as the fourth.
                    parseTable.put(this.defaultPair, holder);
                    return parseTable;
                } else {
                    return parseTable;
                }
            }
        }
    }
}
