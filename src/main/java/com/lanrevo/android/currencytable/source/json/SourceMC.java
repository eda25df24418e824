/*
 * Looks up conversion rates one pair at a time, filling a date, a source currency and a target
 * currency into a url template for each request. getElementsMap(String[]) keeps the inherited
 * mapRateElements across calls and fetches only the pairs not yet present. For each pair,
 * addElement builds the url and starts from today, stepping back one day after each reply without
 * a rate, for at most three tries. Every lookup mutates the shared calendar and the inherited
 * datetime field.
 */
package com.lanrevo.android.currencytable.source.json;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.Source;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SourceMC extends SourceJson {
  /**
   * Static, so all instances share it. It formats the [date] placeholder as year-month-day.
   */
  private static final SimpleDateFormat sdfUrl = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
  /**
   * Reset to the current time for each lookup, then moved back one day after each miss.
   */
  private final Calendar calendar;

  public SourceMC() {
    sourceKey = "mc";
    fullNameId = R.string.source_mc_full;
    flagId = R.drawable.flag_mc;
    continentId = R.string.worldwide;

    origName = "MasterCard Worldwide";
    // No home currency is set; pairs arrive from callers already in FROM/TO form.
    homeCurrency = null;
    pairsTyp = Source.PairsTyp.ALL_FROM_HOME;
    defaultFromto = "EUR/USD";

    // addElement replaces the [date], [from] and [to] placeholders; the fee and amount stay fixed.
    url = "https://www.mastercard.us/settlement/currencyrate/fxDate=[date];transCurr=[from];crdhldBillCurr=[to];bankFee=0.00;transAmt=1.00/conversion-rate";
    link = "https://www.mastercard.com/";

    sdfIn = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);

    currencies = "AFN/ALL/DZD/AOA/ARS/AMD/AWG/AUD/AZN/BSD/BHD/BDT/BBD/BYN/BZD/BMD/BTN/BOB/" +
            "BWP/BRL/GBP/BND/BIF/XOF/XAF/XPF/KHR/CAD/CVE/KYD/CLP/CNY/COP/KMF/CDF/BAM/CRC/CUP/" +
            "CZK/DJF/DOP/XCD/EGP/SVC/ETB/EUR/FKP/FJD/GMD/GEL/GHS/GIP/GTQ/GNF/GYD/HTG/HNL/HKD/HUF/" +
            "ISK/INR/IDR/IQD/ILS/JMD/JPY/JOD/KZT/KES/KWD/KGS/LAK/LBP/LSL/LRD/LYD/MOP/MKD/MGA/" +
            "MWK/MYR/MVR/MRU/MUR/MXN/MDL/MNT/MAD/MZN/MMK/NAD/NPR/ANG/NZD/NIO/NGN/NOK/OMR/PKR/" +
            "PAB/PGK/PYG/PEN/UYU/PHP/PLN/QAR/RON/RUB/RWF/WST/STN/SAR/RSD/SCR/SLL/SGD/SBD/SOS/ZAR/" +
            "KRW/SSP/LKR/SHP/SRD/SZL/SEK/CHF/TWD/TJS/TZS/THB/TOP/TTD/TND/TRY/TMT/AED/UGX/UAH/USD/" +
            "UZS/VUV/VED/VND/YER/ZMW";

    calendar = GregorianCalendar.getInstance();

    if (Helps.DATABASE != null) {
      myRef = Helps.DATABASE.getReference(sourceKey + "-content");
      myRef.addValueEventListener(new MyValueEventListener(this));
    }

  }

  @Override
  public Map<String, RateElement> getElementsMap(String[] pairs) {
    // Created lazily and never cleared here, so pairs fetched earlier are reused rather than
    // requested again.
    if (mapRateElements == null) {
      mapRateElements = new HashMap<>();
    }
    for (String pair : pairs) {
      // A pair whose lookup throws or finds no rate stays absent and is retried on the next call.
      if (mapRateElements.get(pair) == null) {
        try {
          addElement(mapRateElements, pair);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    return mapRateElements;
  }

  /////////////////////////////////////////////////////
  // private
  // tries up to three dates, going one day back after each miss
  private void addElement(Map<String, RateElement> map, String pair) throws JSONException {
    // Expects "AAA/BBB": from is the first three characters and to is everything after index 4, so
    // "EUR/USD" gives EUR and USD.
    String urlBase = url.replace("[from]", pair.substring(0, 3))
            .replace("[to]", pair.substring(4));
    String dat, content;
    String ratio = null;
    JSONObject jRoot, jObj;
    // Each pair's search starts from the current time.
    calendar.setTimeInMillis(System.currentTimeMillis());
    // For example, if today and yesterday return no conversionRate but the day before does, three
    // requests are made and that rate is stored. After three misses, nothing is stored.
    for (int i = 0; (ratio == null || ratio.isEmpty()) && i < 3; i++) {
      dat = sdfUrl.format(calendar.getTime());
      content = UrlContent.getInstance().readContent(urlBase.replace("[date]", dat));

      // Content that is null or not JSON throws out of this method, so the caller skips this pair.
      jRoot = new JSONObject(content);
      jObj = jRoot.optJSONObject("data");
      if (jObj != null) {
        ratio = jObj.optString("conversionRate");
        if (ratio != null && !ratio.isEmpty()) {
          // datetime takes the service's fxDate string as is, without formatDatetime.
          datetime = jObj.optString("fxDate");
          // The nominal is "1", and the whole pair string is passed as the currency.
          map.put(pair, new RateElement(pair, "1", ratio));
        }
      }
      if (ratio == null || ratio.isEmpty()) {
        calendar.add(Calendar.DATE, -1);
      }
    }
  }

}
