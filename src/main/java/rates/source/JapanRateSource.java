package rates.source;

import com.lanrevo.android.currencytable.R;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.currencytable.CurrencyHelper;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;
import app.currencytable.CurrencyRates;

import app.core.ValueHolder;

import com.google.firebase.database.FirebaseDatabase;

import app.content.ContentLoader;

/**
 * <p>SMBC Trust Bank (Japan) exchange rate source.
 */
public final class JapanRateSource extends RateSource {

    /**
     * Creates the 日本円 rate source.
     */
    public JapanRateSource() {

        this.sourceKey = "jpy";
        this.flagRes = R.drawable.flag_jpy;
        this.fullNameRes = R.string.source_jpy_full;
        this.continentRes = R.string.continent_asia;

        this.currencyCode = "JPY";
        this.bankName = "SMBC信託銀行(日本)";
        this.defaultPair = "USD" + "/" + currencyCode;
        this.url = "https://www.smbctb.co.jp/common/xml/FX_INT.xml";
        this.siteUrl = "https://www.smbctb.co.jp/";

        this.dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH);

        this.supportedCodes = "AUD/GBP/CAD/CNY/DKK/EUR/HKD/MXN/NZD/NOK/SGD/ZAR/SEK/CHF/THB/TRY/USD";

        FirebaseDatabase c = CurrencyHelper.adConfig;
        if (c != null) {
            this.loader = ContentLoader.createLoader(new StringBuilder(), this.sourceKey, "-content", c);
            this.loader.addValueEventListener(new ValueHolder(15, this));
        }
    }

    /**
     * <p>Parses the SMBC rate table: the caption carries the report timestamp after
     * a {@code ':'}, and each row without a class attribute contributes one rate
     * keyed via its parenthesized code column.
     *
     * @param map the accumulator for parsed rates
     * @param targetUrl the absolute URL of the XML document
     * @param tg the active tag array
     * @param fl the active tag flags
     * @return the same map populated with all successfully-parsed rates
     */
    @Override
    public final Map parseRates(Map map, String targetUrl, String[] tg, Boolean[] fl) {
        Element xml = HttpFetcher.instance.fetchXml(targetUrl);
        if (xml == null) {
            return null;
        }
        // The caption holds the report timestamp after its first colon.
        String caption = getText(xml, "caption");
        if (caption != null) {
            // With no colon present, indexOf gives -1, so the whole caption is kept.
            caption = caption.substring(caption.indexOf(":") + 1).trim();
            // The trimmed text is expected to fit dateFormat "yyyy/MM/dd HH:mm".
            this.rateDate = parseDate(caption);
        }
        NodeList rows = xml.getElementsByTagName("row");
        for (int i = 0; i < rows.getLength(); i++) {
            Node row = rows.item(i);
            // Rows carrying any class attribute are skipped, and only unclassed rows hold rates.
            if ((row.getNodeType() == Node.ELEMENT_NODE) && (row.getAttributes().getNamedItem("class") == null)) {
                NodeList cols = ((Element) row).getElementsByTagName("col");
                String currN = null;
                String currV = null;
                for (int j = 0; j < cols.getLength(); j++) {
                    String val = cols.item(j).getTextContent();
                    switch (j) {
                        case 0:
                            // Column 0 holds a name with the code in parentheses, e.g. "US Dollar
                            // (USD)" gives "USD".
                            currN = CurrencyRates.extractBetween(val, "(", ")");
                            break;
                       // Only column 2 supplies the rate. Column 1 and every column after 2 are
                       // ignored.
                       case 2:
                            currV = val;
                       default:
                            break;
                    }
                }
                // A row needs both a code and a value. Any value containing "-" is dropped, which
                // includes a bare "-" and negative numbers.
                if (currN != null && currV != null && !currV.contains("-")) {
                    RateElement re = new RateElement(currN, "1", currV);
                    // Each rate uses a nominal of "1" and is keyed through pairKey.
                    map.put(this.pairKey(currN), re);
                }
            }
        }
        return map;
    }


}
