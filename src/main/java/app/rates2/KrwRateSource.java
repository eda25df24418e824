/*
 * Fetches KRW rates from a date-stamped query URL and falls back one day at a time when a day
 * yields nothing. fetchRates resets the calendar to now, puts the formatted date into the URL and
 * downloads the response. It then scans the response for three-letter key=value pairs and stores
 * each one as a RateElement. The loop stops at the first day that produces any rate, or after six
 * days, and in that case it returns an empty map rather than null.
 */
package app.rates2;

import app.currencytable.CurrencyHelper;
import app.currencytable.CurrencyRates;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;
import app.core.ValueHolder;

import com.lanrevo.android.currencytable.R;

import app.content.ContentLoader;

import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * KRW rate source: SMBS.biz Korea Exchange Rate Information.
 * http://www.smbs.biz/Flash/TodayExRate_flash.jsp?tr_date=
 */
public final class KrwRateSource extends BaseRateSource {

    /**
     * Formats the date sent in the query and is also the pattern reformatDate reads back from, so
     * both uses depend on this one pattern. It is static, so every instance shares it.
     */
    public static final SimpleDateFormat urlDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Set to today by fetchRates, then moved back a day at a time.
     */
    public final Calendar calendar;

    public KrwRateSource() {
        this.sourceKey = "krw";
        this.fullNameRes = R.string.source_krw_full;
        this.flagRes = R.drawable.flag_krw;
        this.continentRes = R.string.continent_asia;
        this.currencyCode = "KRW";
        this.bankName = "서울외국환중개";
        this.defaultPair = "USD/" + this.currencyCode;
        this.url = "http://www.smbs.biz/Flash/TodayExRate_flash.jsp?tr_date=";
        this.siteUrl = "http://www.smbs.biz/";
        this.dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH);
        this.supportedCodes = "USD/JPY/EUR/THB/SGD/SEK/SAR/NZD/NOK/MYR/KWD/IDR/HKD/GBP/DKK/CNH/CHF/CAD/BHD/AUD/JOD/ZAR/RUB/BND/PKR/MNT/INR/KZT/TRY/PLN/QAR/ARS/PHP/EGP/TWD/BRL/CZK/ILS/VND/HUF/BDT/MXN/AED/LYD/LKR/RON/UZS/MOP/KES/CLP/ETB/COP/MMK/KHR/FJD/NPR/OMR";
        this.calendar = Calendar.getInstance();

        FirebaseDatabase config = CurrencyHelper.adConfig;
        if (config != null) {
            this.loader = ContentLoader.createLoader(new StringBuilder(), this.sourceKey, "-content", config);
            this.loader.addValueEventListener(new ValueHolder(15, this));
        }
    }

    @Override
    public final Map fetchRates() {
        Map<String, RateElement> result = new HashMap<>();
        // Resetting the calendar makes every fetch start from today, even if an earlier fetch left
        // it several days back.
        calendar.setTimeInMillis(System.currentTimeMillis());

        // At most six dates are tried: today and the five days before it.
        for (int attempt = 0; attempt < 6 && result.isEmpty(); attempt++) {
            String date = urlDateFormat.format(calendar.getTime());
            String url = ContentLoader.concat(new StringBuilder(), this.url, date);

            String html = HttpFetcher.instance.fetchText(url, null);
            if (html != null) {
                // The date is recorded as soon as any response arrives, even one with no rates,
                // and a later attempt overwrites it.
                this.rateDate = this.reformatDate(date, urlDateFormat, CurrencyRates.isoDateFormat);

                String[] parts = html.split("&updown");
                for (String part : parts) {
                    String[] keyValueNotations = part.split("&");
                    for (String keyValueNotation : keyValueNotations) {
                        // Only tokens shaped like CODE=value pass: the fourth character must be
                        // '=' and at least one character must follow. For example, USD=1,320.50
                        // gives code USD and price 1320.50 once commas are removed.
                        if (keyValueNotation.length() > 4 && keyValueNotation.charAt(3) == '=') {
                            String currencyCode = keyValueNotation.substring(0, 3);
                            // Map the code through the name table if present
                            if (this.codeAliases != null) {
                                String mapped = (String) this.codeAliases.get(currencyCode);
                                if (mapped != null) {
                                    currencyCode = mapped;
                                }
                            }
                            // IDR, JPY and VND are quoted per 100 units
                            String nominal = "IDR#JPY#VND".contains(currencyCode) ? "100" : "1";
                            String priceStr = keyValueNotation.substring(4).replace(",", "");
                            RateElement rateElem = new RateElement(currencyCode, nominal, priceStr);
                            ContentLoader.putRate(ContentLoader.builderOf(currencyCode, "/"), this.currencyCode, result, rateElem);
                        }
                    }
                }
            }

            if (result.isEmpty()) {
                // Try previous day
                calendar.add(Calendar.DATE, -1);
            }
        }

        return result;
    }
}
