/*
 * Downloads the exchange-rate JSON for a source with home currency ILS and turns each entry of its
 * "exchangeRates" array into a RateElement keyed "CODE/ILS". Every failure path returns a map,
 * possibly empty, and never null. The constructor configures the inherited fields and registers a
 * database listener when Helps.DATABASE is set.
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

import org.json.JSONArray;
import org.json.JSONObject;

public class SourceILS extends SourceJson {
  public SourceILS() {
    sourceKey = "ils";
    fullNameId = R.string.source_ils_full;
    flagId = R.drawable.flag_ils;
    continentId = R.string.continent_asia;
    homeCurrency = "ILS";

    origName = "בנק ישראל"; // Bank of Israel
    link = "https://boi.org.il/";
    defaultFromto = "USD/" + homeCurrency;
    url = "https://boi.org.il/PublicApi/GetExchangeRates";

    // Only a date is parsed, and the formatted row timestamp is later cut to ten characters.
    sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    currencies = "USD/GBP/JPY/EUR/AUD/CAD/DKK/NOK/ZAR/SEK/CHF/JOD/LBP/EGP";


    if (Helps.DATABASE != null) {
      myRef = Helps.DATABASE.getReference(sourceKey + "-content");
      myRef.addValueEventListener(new MyValueEventListener(this));
    }

  }

  @Override
  public Map<String, RateElement> getElementsMap() {
    Map<String, RateElement> mapRateElement = new HashMap<>();
    String content = UrlContent.getInstance().readContent(url);
    if (content == null) {
      return mapRateElement;
    }

    try {
      JSONObject jObj = new JSONObject(content);

      JSONArray jsonArray = jObj.optJSONArray("exchangeRates");
      if (jsonArray == null) {
        return mapRateElement;
      }

      JSONObject jsonRow;
      RateElement rateElement;
      for (int i = 0; i < jsonArray.length(); i++) {
        jsonRow = jsonArray.getJSONObject(i);
        // In each row, key is the currency code, unit is the nominal and currentExchangeRate is
        // the rate.
        rateElement = new RateElement(jsonRow.optString("key"),
                jsonRow.optString("unit"),
                jsonRow.optString("currentExchangeRate"));

        // This is recomputed for every row, so the last row's lastUpdate decides datetime. A
        // formatted value longer than ten characters keeps only its first ten.
        datetime = formatDatetime(jsonRow.optString("lastUpdate"));
        if (datetime != null && datetime.length() > 10) {
          datetime = datetime.substring(0, 10);
        }

        // A repeated currency code replaces the earlier row under the same key.
        mapRateElement.put(rateElement.currency + "/" + homeCurrency, rateElement);
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    return mapRateElement;
  }

}
