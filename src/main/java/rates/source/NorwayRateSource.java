package rates.source;

import com.lanrevo.android.currencytable.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.currencytable.CurrencyHelper;

import app.core.ValueHolder;

import com.google.firebase.database.FirebaseDatabase;

import app.content.ContentLoader;

/**
 * <p>Norges Bank exchange rate source.
 */
public final class NorwayRateSource extends RateSource {

    /**
     * Creates the Norwegian rate source.
     */
    public NorwayRateSource() {

        this.sourceKey = "nok";
        this.flagRes = R.drawable.flag_nok;
        this.fullNameRes = R.string.source_nok_full;
        this.continentRes = R.string.continent_europe;

        this.currencyCode = "NOK";
        this.bankName = "Norges Bank";
        this.defaultPair = "USD/" + this.currencyCode;
        // The query asks for one observation, so each series carries a single Obs.
        this.url = "https://data.norges-bank.no/api/data/EXR/B..NOK.SP?lastNObservations=1";
        this.siteUrl = "https://www.norges-bank.no/";

        this.columns = new String[] { "TIME_PERIOD", "Series", "BASE_CUR", "UNIT_MULT", "OBS_VALUE", null, "cb:period" };
        // Every flag is set to true, across all seven tag slots.
        this.flags = new Boolean[] { true, true, true, true, true, true, true };

        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        this.supportedCodes = "AUD/BDT/BYN/BRL/GBP/CAD/CNY/CZK/DKK/EUR/HKD/HUF/XDR/INR/IDR/ILS/ISK/JPY/MMK/MYR/MXN/NZD/PKR/PHP/PLN/RON/RUB/SGD/ZAR/KRW/SEK/CHF/TWD/THB/TRY/USD/VND";

        FirebaseDatabase c = CurrencyHelper.adConfig;
        if (c != null) {
            this.loader = ContentLoader.createLoader(new StringBuilder(), this.sourceKey, "-content", c);
            this.loader.addValueEventListener(new ValueHolder(15, this));
        }
    }

    /**
     * <p>Returns the attribute value; for the {@code UNIT_MULT} attribute maps the
     * multiplier {@code 2 → 100}, {@code 1 → 10}, otherwise {@code 1}; for names
     * contained in {@code TIME_PERIOD#OBS_VALUE} reads the attribute of the first
     * {@code Obs} child; otherwise delegates to {@code super}.
     *
     * @param d the series element
     * @param name the attribute name
     * @return the resolved attribute value, or {@code null} on missing data
     */
    @Override
    public final String getAttribute(Element d, String name) {
        // This early return is required, because the String.contains call below throws on a null
        // name.
        if (name == null) {
            return null;
        }
        if ("UNIT_MULT".equals(name)) {
            String r = super.getAttribute(d, name);
            // UNIT_MULT is read as a power of ten: "2" gives "100" and "1" gives "10". Any other
            // value gives "1", including "0", a higher exponent, or a missing attribute.
            return "2".equals(r) ? "100" : "1".equals(r) ? "10" : "1";
        }
        // The name is tested as a substring of this string, so both TIME_PERIOD and OBS_VALUE take
        // this path.
        if ("TIME_PERIOD#OBS_VALUE".contains(name)) {
            NodeList nodes = d.getElementsByTagName("Obs");
            // Only the first Obs is read. A missing Obs gives null, but an Obs without the named
            // attribute throws.
            return (nodes == null || nodes.getLength() == 0) ? null : nodes.item(0).getAttributes().getNamedItem(name).getNodeValue();
        }
        return super.getAttribute(d, name);
    }

    /**
     * <p>Returns the index-1 field of the last {@code <Series>} node.
     *
     * @param d the payload root
     * @param tg the active tag array
     * @param fl the active tag flags
     * @return the normalized date of the last series, or empty string when absent
     */
    @Override
    public final String parseValue(Element d, String[] tg, Boolean[] fl) {
        NodeList nodes = d.getElementsByTagName("Series");
        // The date comes from the last Series node, so at least one Series must exist.
        String text = getField((Element) nodes.item(nodes.getLength() - 1), 1, tg, fl);
        // A missing field gives an empty string rather than null.
        return (text == null) ? "" : parseDate(text);
    }
}
