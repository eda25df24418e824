/*
 * Collects exchange rates against SAR from a web page that embeds its rate list as JSON, and
 * follows the page's own next-page links. The constructor fills mapChange, which turns the trimmed
 * row titles used by the page into ISO codes. getElementsMap uses that table to turn each JSON row
 * into a RateElement keyed as code/SAR. Each page is downloaded through UrlContent, the JSON text
 * is cut out with getSubstring, and its Row array is parsed. The NextHref value of each page is
 * appended to url for the next request. Collection ends on a failed download, a missing marker, a
 * parse error or a row that marks the end of the list.
 */
package com.lanrevo.android.currencytable.source.json;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SourceSARold extends SourceJson {

    public SourceSARold() {
        super();
        sourceKey = "sar";
        fullNameId = R.string.source_sar_full;
        flagId = R.drawable.flag_sar;
        continentId = R.string.continent_asia;
        homeCurrency = "SAR";
        origName = "مؤسسة النقد العربي السعودي";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.sama.gov.sa/en-US/FinExc/Pages/Currency.aspx";
        link = "https://www.sama.gov.sa/";
        sdfIn = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

        //hashmap for currencies to ISO
        mapChange = new HashMap<>();
        // Keys must equal the row Title after trimming, including the page's truncated forms such
        // as "CANADIAN DOLLA". A title missing from this table yields no rate, so changing a key
        // quietly drops that currency.
        mapChange.put("AFGHANI STAN", "AFN");
        mapChange.put("OUGUIYA MAURIT", "MRU");
        mapChange.put("BAHT THAILAND", "THB");
        mapChange.put("ETHIOPIAN BIRR", "ETB");
        mapChange.put("PHILIPPINE PES", "PHP");
        mapChange.put("CUBA PESOS", "CUP");
        mapChange.put("MEXICAN PESO", "MXN");
        mapChange.put("ARGENTINE PESO", "ARS");
        mapChange.put("BANGLADESH TAK", "BDT");
        mapChange.put("POUND STERLING", "GBP");
        mapChange.put("EGYPTION POUND", "EGP");
        mapChange.put("UAE DIRHAM", "AED");
        mapChange.put("MOROCCO DIRHAM", "MAD");
        mapChange.put("DONG VIET NAM", "VND");
        mapChange.put("AUSTRAL.DOLLAR", "AUD");
        mapChange.put("US DOLLAR", "USD");
        mapChange.put("TAIWAN DOLLAR", "TWD");
        mapChange.put("SINGAPORE DOLL", "SGD");
        mapChange.put("CANADIAN DOLLA", "CAD");
        mapChange.put("N.ZEALAND DOLL", "NZD");
        mapChange.put("HONKONG DOLLAR", "HKD");
        mapChange.put("BRUNEI DOLLAR", "BND");
        mapChange.put("JORDANIAN DINA", "JOD");
        mapChange.put("BAHRAINI DINAR", "BHD");
        mapChange.put("TUNISIAN DINAR", "TND");
        mapChange.put("ALGERIAN DINAR", "DZD");
        mapChange.put("KUWAITI DINAR", "KWD");
        mapChange.put("LIBYAN DINAR", "LYD");
        mapChange.put("RAND SOUTH AFR", "ZAR");
        mapChange.put("MALAYSIA RINGG", "MYR");
        mapChange.put("INDONESIA RUPI", "IDR");
        mapChange.put("PAKISTN RUPEE", "PKR");
        mapChange.put("SIRLANKA RUPEE", "LKR");
        mapChange.put("MAURITIUS RUPE", "MUR");
        mapChange.put("INDIAN RUPEE", "INR");
        mapChange.put("YUAN RENMINBI", "CNY");
        mapChange.put("RIAL OMAINI", "OMR");
        mapChange.put("QATRI RIAL", "QAR");
        mapChange.put("YEMENI RIAL", "YER");
        mapChange.put("ZLOTY POLAND", "PLN");
        mapChange.put("UGANDA SHILLIN", "UGX");
        mapChange.put("TANZAN SHILLIN", "TZS");
        mapChange.put("SOMALI SHILLIN", "SOS");
        mapChange.put("KENYAN SHILLIN", "KES");
        mapChange.put("NIGER FRANC", "XOF");
        mapChange.put("DJIBOUTI FRANC", "DJF");
        mapChange.put("SWISS FRANC", "CHF");
        mapChange.put("GUINEA FRANC", "GNF");
        mapChange.put("CAMEROON FRANC", "XAF");
        mapChange.put("MADAGASCAR ARI", "MGA");
        mapChange.put("HUNGARY FORINT", "HUF");
        mapChange.put("BRAZILIAN REAL", "BRL");
        mapChange.put("DANISH KRONE", "DKK");
        mapChange.put("SWEDISH KRONA", "SEK");
        mapChange.put("NORWEGIAN KRON", "NOK");
        mapChange.put("CZECH KORUNA", "CZK");
        mapChange.put("KYAT MYANMAR", "MMK");
        mapChange.put("ICELAND KRONA", "ISK");
        mapChange.put("NEW TURKISH LI", "TRY");
        mapChange.put("LEBANAN LIRA", "LBP");
        mapChange.put("TAJIKI. SOMONI", "TJS");
        mapChange.put("LEK ALBANIA", "ALL");
        mapChange.put("NEW ROMANIAN L", "RON");
        mapChange.put("BOSNIA HERZ", "BAM");
        mapChange.put("NAIRA NIGERIA", "NGN");
        mapChange.put("S.DRAWING RIGH", "XDR");
        mapChange.put("EURO", "EUR");
        mapChange.put("SOUTH KOREN", "KRW");
        mapChange.put("RUSSIAN RUBLE", "RUB");
        mapChange.put("JAPANESE YEN", "JPY");

        currencies = "AFN/MRU/THB/ETB/PHP/CUP/MXN/ARS/BDT/GBP/EGP/AED/MAD/VND/AUD/USD/TWD/SGD/CAD/NZD/HKD/BND/" +
                "JOD/BHD/TND/DZD/KWD/LYD/ZAR/MYR/IDR/PKR/LKR/MUR/INR/CNY/OMR/QAR/YER/PLN/UGX/TZS/SOS/KES/XOF/DJF/" +
                "CHF/GNF/XAF/MGA/HUF/BRL/DKK/SEK/NOK/CZK/MMK/ISK/TRY/LBP/TJS/ALL/RON/BAM/NGN/EUR/KRW/RUB/JPY";
}

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> elementsMap = new HashMap<>();
        boolean isContentDownloaded = false;
        // urlTemp starts at the base page and is replaced by url plus NextHref after each page, so
        // every request is built from the base url, not from the previous page.
        String urlTemp = url;
        // Each pass handles one page. The flag is set by an end-of-list row or an exception, while
        // download and extraction failures leave through break; in every case the rows from
        // earlier pages are returned.
        while (!isContentDownloaded) {
            // get JSON
            String urlContent = UrlContent.getInstance().readContent(urlTemp);
            if (urlContent == null)
                break;
            // getSubstring is asked for the text between the "ListData =" and "function " markers.
            // A null result stops paging.
            String rates = getSubstring(urlContent,"ListData =","function ");
            if (rates == null)
                break;// no Json data getiing extracted
            try {
                JSONObject json = new JSONObject(rates);
                // A page without a "Row" array makes getJSONArray throw, which ends collection
                // through the catch.
                JSONArray jsonArray = json.getJSONArray("Row");
                int elementsLength = jsonArray.length();
                // parse JSON object
                for (int i = 0; i < elementsLength; i++) { // loop over all items in JSONArray
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // get currency name/from (e.g. EUR) from this object
                    if (datetime == null) {// datetime of sourceJson
                        datetime = formatDatetime(jsonObject.getString("SAMALastUpdatedDate"));
                    }

                    String name = jsonObject.getString("Title");
                    String currencyFrom = null;
                    if (name == null) {
                        isContentDownloaded = true;
                    } else {
                        name = name.trim();
                        // an empty title or a repeated SAUDI RIYAL row ends the list after this page
                        if (name.length() == 0 || elementsMap.size() > 0 && "SAUDI RIYAL".equals(name))
                            isContentDownloaded = true;
                        // Titles are looked up after trimming, so " US DOLLAR " becomes "US
                        // DOLLAR" and maps to "USD". Titles not in mapChange, such as the SAUDI
                        // RIYAL row, leave currencyFrom null and add nothing.
                        currencyFrom = mapChange.get(name);
                    }

                    // optString gives an empty string instead of throwing when SAMAPrice is
                    // missing, so such a row is still stored, with an empty value.
                    String value = jsonObject.optString("SAMAPrice");
                    if (currencyFrom != null && value != null) {
                        // A later row with the same code replaces the earlier one, because the key
                        // is only the code plus "/SAR".
                        RateElement element = new RateElement(currencyFrom, "1", value);
                        elementsMap.put(element.currency+ "/" + homeCurrency, element);
                    }
                }

                // A page without NextHref makes getString throw, which ends the loop through the
                // catch.
                String dt = json.getString("NextHref");
                if (dt == null)
                    break;
                // NextHref is appended to the base url, not to urlTemp, so it must be a suffix
                // relative to the base page.
                urlTemp = url + dt;

            } catch (Exception ex) {
                // Any parse error sets the flag so that the loop stops; rows already put in
                // elementsMap are still returned.
                ex.printStackTrace();
                isContentDownloaded = true;
            }
        }
        // The result is never null; it is an empty map when the first page fails.
        return elementsMap;
    }



}
