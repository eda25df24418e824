/*
 * Gives JSON-based sources a default parse driven by the tags array. Indexed by TAG ordinals, tags
 * names the JSON keys for the date, the item array, and each row's code, nominal and value.
 * getElementsMap downloads getUrl(), sets the inherited datetime from the date key, and maps each
 * row to a RateElement keyed "CODE/home currency".
 */
package com.lanrevo.android.currencytable.source.json;

import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.Source;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class SourceJson extends Source {
  /**
   * Must be set before getElementsMap runs. If it is null, the first lookup throws, the exception
   * is caught, and the method returns an empty map.
   */
  protected String[] tags;
  protected Boolean[] isAttribute = new Boolean[]{false, false, false, false, false, false, false};

  // get url content
  // read and parse
  // return RateElements
  @Override
  public Map<String, RateElement> getElementsMap() {

    String content = UrlContent.getInstance().readContent(getUrl());
    Map<String, RateElement> mapRateElement = new HashMap<>();

    JSONObject jObj;
    try {
      // A null or non-JSON download throws here, and the method returns the empty map.
      jObj = new JSONObject(content);

      // its own date (datetime)
      datetime = formatDatetime(jObj.getString(tags[TAG.Date.ordinal()]));

      RateElement rateElement;
      JSONArray jsonArray = jObj.getJSONArray(tags[TAG.Item.ordinal()]);
      JSONObject jsonRow;
      String strFrom, strNom, strTo;
      for (int i = 0; i < jsonArray.length(); i++) {
        jsonRow = jsonArray.getJSONObject(i);
        strFrom = jsonRow.getString(tags[TAG.CharCode.ordinal()]);
        strNom = jsonRow.getString(tags[TAG.Nominal.ordinal()]);
        strTo = jsonRow.getString(tags[TAG.Value.ordinal()]);
        rateElement = new RateElement(strFrom, strNom, strTo);
        // A row missing any of the three keys throws and ends the loop, keeping the earlier rows.
        mapRateElement.put(rateElement.currency + "/" + homeCurrency, rateElement);
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    return mapRateElement;
  }
}
