/*
 * Fetches Bank of Tanzania rates by POSTing a chosen date, moving back one day at a time until a
 * page yields rates. The calendar field drives that date: getElementsMap resets it to now, and
 * getPostParams formats it into the request body on each try. Each successful page is cut down to
 * its "Exchange Rates" table, cleaned of commas and repeated spaces, and parsed into RateElements
 * keyed CODE/TZS with a nominal of 100. mapChange pairs the bank's long currency labels with
 * codes. When Helps.DATABASE is set, the constructor registers a MyValueEventListener on
 * "tzs-content".
 */
package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceTZSold extends SourceHtml {

    /**
     * Month-first pattern without zero padding, used for the date sent in the POST body.
     */
    private static final SimpleDateFormat sdfUrl = new SimpleDateFormat("M/d/yyyy", Locale.ENGLISH);
    /**
     * Reset to the current time at the start of each getElementsMap call, then stepped back a day
     * at a time.
     */
    private final Calendar calendar;

    public SourceTZSold() {
        super();
        sourceKey = "tzs";
        fullNameId = R.string.source_tzs_full;
        flagId = R.drawable.flag_tzs;
        continentId = R.string.continent_africa;
        homeCurrency = "TZS";
        origName = "Bank of Tanzania";
        defaultFromto = "USD/" + homeCurrency;
        hasBuySell = true;
        url = "https://www.bot.go.tz/ExchangeRate/excRates";
        link = "https://www.bot-tz.org/";
        sdfIn = new SimpleDateFormat("d/MMM/yyyy", Locale.ENGLISH);
        mapChange = new HashMap<>();
        mapChange.put("Kenya SHS", "KES");
        mapChange.put("Uganda SHS", "UGX");
        mapChange.put("Rwandan Franc", "RWF");
        mapChange.put("Burundi Franc", "BIF");
        mapChange.put("Pound STG", "GBP");
        mapChange.put("EURO", "EUR");
        mapChange.put("Canadian $", "CAD");
        mapChange.put("Switz. Franc", "CHF");
        mapChange.put("Japanese YEN", "JPY");
        mapChange.put("Swedish Kronor", "SEK");
        mapChange.put("Norweg. Kronor", "NOK");
        mapChange.put("Danish Kronor", "DKK");
        mapChange.put("Australian $", "AUD");
        mapChange.put("Indian RPS", "INR");
        mapChange.put("Pakistan RPS", "PKR");
        mapChange.put("Zambian Kwacha", "ZMW");
        mapChange.put("Malawian Kwacha", "MWK");
        mapChange.put("Mozambique-MET", "MZN");
        mapChange.put("Zimbabwe $", "ZWG");
        mapChange.put("SDR", "XDR");
        mapChange.put("Gold (T/O)", "XAU");
        mapChange.put("S. African Rand", "ZAR");
        mapChange.put("UAE Dirham", "AED");
        mapChange.put("Singapore $", "SGD");
        mapChange.put("Honk Kong $", "HKD");
        mapChange.put("Saud Arabian Rial", "SAR");
        mapChange.put("Kuwait Dinar", "KWD");
        mapChange.put("Botswana Pula", "BWP");
        mapChange.put("Chinese Yuan", "CNY");
        mapChange.put("Malaysia Ringgit", "MYR");
        mapChange.put("South Korea Won", "KRW");
        mapChange.put("Newzealand", "NZD");
        currencies = "USD/KES/RWF/UGX/BIF/GBP/EUR/CAD/CHF/JPY/SEK/NOK/DKK/" +
                "AUD/INR/PKR/ZMW/MWK/MZN/ZWG/XDR/XAU/ZAR/AED/SGD/HKD/SAR/KWD/" +
                "BWP/CNY/MYR/KRW/NZD";
        // Holds the current time when the object is built; getElementsMap resets it again before
        // use.
        calendar = GregorianCalendar.getInstance();

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> resultMap = new HashMap<>();
        // Resets the date so every call starts from today, not from where an earlier call stopped.
        calendar.setTimeInMillis(System.currentTimeMillis());

        // Six fetches at most, covering today and up to five earlier days; the loop also stops as
        // soon as any row is parsed.
        int tries = 6; // step back one day per try until rates are found
        while (tries > 0 && resultMap.isEmpty()) {
            tries--;
            String content = UrlContent.getInstance()
                    .readContentFromPostUrl(getUrl(), getPostParams(),null);
            if (content != null && !content.isEmpty()) {

                datetime = getDatetime(content);

                // The rows lie between the ">Exchange Rates" heading and the end of its table;
                // without that heading the pass yields nothing, and the date steps back.
                String tmp = getSubstring(content, ">Exchange Rates", "</table>");
                if (tmp != null) {
                    String[] lines = tmp.split("<tr");
                    RateElement rateElement;
                    for (String line : lines) {
                        // Drops thousands separators, e.g. "2,345.67" becomes "2345.67".
                        while (line.contains(",")) {
                            line = line.replace(",", "");
                        }
                        // Collapses runs of spaces by repeated halving, e.g. four spaces become
                        // two, then one.
                        while (line.contains("  ")) {
                            line = line.replace("  ", " ");
                        }
                        rateElement = getRateElement(line, 1, -1, 2, -1, 3);
                        if (rateElement != null) {
                            // The nominal is set to 100 for every parsed row.
                            rateElement.nominal = "100";
                            resultMap.put(rateElement.currency + "/" + homeCurrency, rateElement);
                        }
                    }
                }
            }
            // Steps back one day only when nothing was parsed, so the date of a successful page is
            // left in calendar.
            if (resultMap.isEmpty()) {
                calendar.add(Calendar.DAY_OF_MONTH, -1);
            }

        }
        return resultMap;
    }

    protected String getDatetime(String content) {
        // Takes the text after ">Exchange Rates for" up to the next tag, strips markup and formats
        // it with sdfIn.
        String datetime = getSubstring(content,
                ">Exchange Rates for", "<");
        datetime = stripAllHtml(datetime);
        if (datetime == null) {
            return "";
        }
        return formatDatetime(datetime);
    }

    @Override
    public String getPostParams() {
        // Produces a body such as "SelectedExchandeDate=" followed by month/day/year without
        // padding; the parameter name is used as spelled.
        return "SelectedExchandeDate=" + sdfUrl.format(calendar.getTime());
    }
}
