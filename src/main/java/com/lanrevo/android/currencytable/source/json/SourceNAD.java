/*
 * Reads one authenticated JSON object holding four rates against the NAD home currency and turns
 * it into a map keyed by pair. The constructor fills the inherited source settings and, when
 * Helps.DATABASE is set, attaches a MyValueEventListener to the sourceKey + "-content" reference.
 * getElementsMap fetches the body with the static header map and fills the shared datetime field
 * as a side effect.
 */
package com.lanrevo.android.currencytable.source.json;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class SourceNAD extends SourceJson {

    /**
     * Headers sent with every request of this class; the static block fills the map once when the
     * class loads, and all instances share it.
     */
    private static final Map<String, String> mapHeader = new HashMap<>();
    static {
        mapHeader.put("API-KEY", "YOUR_API_KEY");
    }

    public SourceNAD() {
        sourceKey = "nad";
        fullNameId = R.string.source_nad_full;
        flagId = R.drawable.flag_nad;
        continentId = R.string.continent_africa;
        homeCurrency = "NAD";
        origName = "Bank of Namibia";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://services.bon.com.na/ratestable/api/rates";
        link = "https://www.bon.com.na/";
        sdfIn = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        currencies = "USD/GBP/EUR/AOA";

        // When Helps.DATABASE is null the listener step is skipped and only the fields above are
        // set.
        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }


    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> mapElements = new HashMap<>();
        String content = UrlContent.getInstance().readAuthContent(url, mapHeader);
        // A null body yields an empty map, not null, so callers get no pairs rather than a failure
        // value.
        if (content == null) {
            return mapElements;
        }
        try{
            JSONObject jsonObj = new JSONObject(content);

            // The date comes only from rateDollarDate and applies to all four entries; sdfIn is
            // set to the dd MMM yyyy pattern for this text.
            datetime = formatDatetime(jsonObj.optString("rateDollarDate"));
            // Each entry gets unit "1" and the rate string as sent; a missing key gives an empty
            // string from optString rather than an exception.
            mapElements.put("USD/NAD", new RateElement("USD", "1", jsonObj.optString("rateDollar")));
            mapElements.put("EUR/NAD", new RateElement("EUR", "1", jsonObj.optString("rateEuro")));
            mapElements.put("AOA/NAD", new RateElement("AOA", "1", jsonObj.optString("rateAng")));
            mapElements.put("GBP/NAD", new RateElement("GBP", "1", jsonObj.optString("ratePound")));

        } catch (Exception e) {
            // Any exception, including a body that is not a JSON object, is printed and the map
            // built so far is returned.
            e.printStackTrace();
        }

        return mapElements;
    }


}
