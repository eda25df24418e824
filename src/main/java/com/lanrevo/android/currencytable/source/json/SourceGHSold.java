/*
 * Fetches a buy/sell rate table for a source with home currency GHS by POSTing a form body to the
 * url and parsing the JSON "data" rows. Each row is a JSON array: column 0 holds the date, column
 * 2 a six-letter pair, and columns 3 and 4 two rate values. Each row becomes a RateElement keyed
 * "FROM/TO". The constructor sets the shared source fields and registers a database listener when
 * Helps.DATABASE is set.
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

public class SourceGHSold extends SourceJson {

  /**
   * All instances share this map. It is sent with every POST so that the body is read as form
   * data.
   */
  private static final Map<String, String> mapHeader = new HashMap<>();

  static {
    mapHeader.put("Content-Type", "application/x-www-form-urlencoded");
  }

  public SourceGHSold() {
    sourceKey = "ghs";
    fullNameId = R.string.source_ghs_full;
    flagId = R.drawable.flag_ghs;
    continentId = R.string.continent_africa;

    homeCurrency = "GHS";
    // Rows carry two rate values, which are passed to the four-argument RateElement constructor.
    hasBuySell = true;

    origName = "Bank of Ghana";
    defaultFromto = "USD/" + homeCurrency;

    url = "https://www.bog.gov.gh/wp-admin/admin-ajax.php?action=get_wdtable&table_id=31";
    link = "https://www.bog.gov.gh/";

    sdfIn = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH); // 04 Apr 2019

    mapChange = new HashMap<>();
    mapChange.put("MRO", "MRU");

    pairsNotCheck = "GHS/WAU";
    currencies = "USD/GBP/CHF/AUD/CAD/DKK/JPY/NZD/NOK/SEK";

    if (Helps.DATABASE != null) {
      myRef = Helps.DATABASE.getReference(sourceKey + "-content");
      myRef.addValueEventListener(new MyValueEventListener(this));
    }

  }

  /**
   * Fixed form body sent with every request made by getElementsMap.
   */
  public String getPostParams() {
    return "wdtNonce=b18c7d66bd";
  }

  @Override
  public Map<String, RateElement> getElementsMap() {
    String content = UrlContent.getInstance().readContentFromPostUrl(url, getPostParams(), mapHeader);

    // A failed download returns null, whereas a reply without "data" returns an empty map.
    if (content == null) {
      return null;
    }

    Map<String, RateElement> mapRateElements = new HashMap<>();
    JSONObject jObj;

    try {
      jObj = new JSONObject(content);
      JSONArray jsonArray = jObj.optJSONArray("data");
      if (jsonArray == null) {
        return mapRateElements;
      }
      JSONArray jsonRow;
      String subDate, pair;
      for (int i = 0; i < jsonArray.length(); i++) {
        jsonRow = jsonArray.optJSONArray(i);
        // This is overwritten on every row, so the last row's first column wins, passed through
        // formatDatetime.
        datetime = formatDatetime(jsonRow.optString(0));
        pair = jsonRow.optString(2);
        // Column 2 is split after three characters, so "USDGHS" gives key "USD/GHS" with currency
        // "USD". A value shorter than three characters throws, and parsing stops with the rows
        // added so far.
        subDate = pair.substring(0, 3);
        mapRateElements.put(subDate + "/" + pair.substring(3),
                new RateElement(subDate, "1", jsonRow.optString(3), jsonRow.optString(4)));

      }
    } catch (Exception e) {
      // Any exception, including a null row from optJSONArray, ends the loop but keeps the partial
      // map.
      e.printStackTrace();
    }
    return mapRateElements;
  }



  }
