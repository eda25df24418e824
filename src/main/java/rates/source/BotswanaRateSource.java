package rates.source;

import com.lanrevo.android.currencytable.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;

import app.currencytable.CurrencyHelper;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;

import app.core.ValueHolder;

import com.google.firebase.database.FirebaseDatabase;

import app.content.ContentLoader;

/**
 * <p>Bank of Botswana exchange rate source.
 */
public final class BotswanaRateSource extends RateSource {

    /**
     * Creates the Botswanian rate source.
     */
    public BotswanaRateSource() {
        this.sourceKey = "bwp";
        this.flagRes = R.drawable.flag_bwp;
        this.fullNameRes = R.string.source_bwp_full;
        this.continentRes = R.string.continent_africa;
        this.currencyCode = "BWP";
        this.mode = 1;
        this.bankName = "Bank of Botswana";
        this.defaultPair = this.currencyCode + "/USD";
        this.url = "https://www.bankofbotswana.bw/rss/exchanges";
        this.siteUrl = "https://www.bankofbotswana.bw/";
        // The rates live inside the description text itself, not in separate elements, so
        // parseRates overrides the generic parsing.
        this.columns = new String[] { "title", "item", "description", "description", "description", null, "title" };

        this.dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        this.codeAliases = new HashMap<>();
        // The feed's CHN code is stored as CNH, the form listed in supportedCodes.
        this.codeAliases.put("CHN", "CNH");

        this.supportedCodes = "EUR/USD/GBP/CNH";

        FirebaseDatabase c = CurrencyHelper.adConfig;
        if (c != null) {
            this.loader = ContentLoader.createLoader(new StringBuilder(), this.sourceKey, "-content", c);
            this.loader.addValueEventListener(new ValueHolder(15, this));
        }
    }

    /**
     * <p>Parses the first RSS item, whose description holds {@code <b>}-delimited rate
     * descriptions, and adds a {@code "<this>/<currency>"} key per pair.
     *
     * @param map the accumulator for parsed rates
     * @param targetUrl the fully-built feed URL
     * @param tg the active tag array
     * @param fl the active tag flags
     * @return the same map populated with all successfully-parsed rates
     */
    @Override
    public final Map parseRates(Map map, String targetUrl, String[] tg, Boolean[] fl) {
        Element xml = HttpFetcher.instance.fetchXml(this.url);
        // A failed fetch gives null.
        if (xml == null) {
            return null;
        }
        // Only the first tg[1] element is read, and at least one must exist.
        Element item = (Element) xml.getElementsByTagName(tg[1]).item(0);
        // Once rateDate is set, later calls keep it and do not overwrite it.
        if (this.rateDate == null) {
            this.rateDate = this.parseValue(item, tg, fl);
        }
        // For example, "<b>EUR</b> 0.07<b>USD</b> 0.08" splits into "", "EUR</b> 0.07" and
        // "USD</b> 0.08".
        String[] pairs = item.getElementsByTagName("description").item(0).getTextContent().trim().split("<b>");
        for (String pair : pairs) {
            String[] nv = pair.split("</b>");
            // Pieces without a "</b>", such as the leading empty one, are skipped.
            if (nv.length > 1) {
                String currN = nv[0].trim();
                String alias = (String) this.codeAliases.get(currN);
                if (alias != null) currN = alias;
                RateElement re = new RateElement(currN, "1", nv[1].trim());
                // The key is the currency, a slash, then the aliased code, e.g. "BWP/EUR". The
                // nominal is always "1".
                map.put(this.currencyCode + "/" + re.currency, re);
            }
        }
        return map;
    }

    /**
     * <p>Returns the date field text with {@code &#45;} replaced by {@code '-'}.
     *
     * @param d the RSS item
     * @param tg the active tag array
     * @param fl the active tag flags
     * @return the normalized date, or empty string when the field is missing
     */
    @Override
    public final String parseValue(Element d, String[] tg, Boolean[] fl) {
        String text = getField(d, 1, tg, fl);
        if (text == null) {
            // An absent field gives an empty string rather than null.
            return "";
        }
        // The entity "&#45;" arrives as literal text, so it is turned back into a hyphen before
        // the date is parsed.
        return parseDate(text.replace("&#45;", "-"));
    }


}
