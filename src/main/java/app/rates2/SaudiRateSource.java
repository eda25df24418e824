/*
 * Scrapes the Saudi Central Bank currency page and stores a rate, quoted against the riyal, for
 * each row whose name appears in the alias table. The constructor describes the source, builds the
 * alias table from upper-case, often shortened labels, and attaches a content loader when
 * CurrencyHelper.adConfig exists. fetchRates fetches the page, takes the block inside the currency
 * div, splits it into rows and reads a name and a value from the first two cells of each. It never
 * assigns rateDate.
 */
package app.rates2;

import com.lanrevo.android.currencytable.R;

import app.currencytable.RateElement;
import app.currencytable.CurrencyHelper;
import app.core.ValueHolder;
import app.content.ContentLoader;
import app.currencytable.HttpFetcher;
import app.currencytable.CurrencyRates;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class SaudiRateSource extends BaseRateSource {
    public SaudiRateSource() {
        sourceKey = "sar";
        fullNameRes = R.string.source_sar_full;
        flagRes = R.drawable.flag_sar;
        continentRes = R.string.continent_asia;
        currencyCode = "SAR";
        bankName = "مؤسسة النقد العربي السعودي";
        defaultPair = "USD/" + currencyCode;
        url = "https://www.sama.gov.sa/en-us/FinExc/Pages/Currency.aspx";
        siteUrl = "https://www.sama.gov.sa/";
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // Keys are compared exactly with the first-cell text, so each must match it character for
        // character, including shortened forms such as "CANADIAN DOLLA". Names without an entry
        // are skipped.
        HashMap<String, String> nameToCode = codeAliases = new HashMap<>();
        nameToCode.put("AFGHANI STAN", "AFN");
        nameToCode.put("OUGUIYA MAURIT", "MRU");
        nameToCode.put("BAHT THAILAND", "THB");
        nameToCode.put("ETHIOPIAN BIRR", "ETB");
        nameToCode.put("PHILIPPINE PES", "PHP");
        nameToCode.put("CUBA PESOS", "CUP");
        nameToCode.put("MEXICAN PESO", "MXN");
        nameToCode.put("ARGENTINE PESO", "ARS");
        nameToCode.put("BANGLADESH TAK", "BDT");
        nameToCode.put("POUND STERLING", "GBP");
        nameToCode.put("EGYPTION POUND", "EGP");
        nameToCode.put("UAE DIRHAM", "AED");
        nameToCode.put("MOROCCO DIRHAM", "MAD");
        nameToCode.put("DONG VIET NAM", "VND");
        nameToCode.put("AUSTRAL.DOLLAR", "AUD");
        nameToCode.put("US DOLLAR", "USD");
        nameToCode.put("TAIWAN DOLLAR", "TWD");
        nameToCode.put("SINGAPORE DOLL", "SGD");
        nameToCode.put("CANADIAN DOLLA", "CAD");
        nameToCode.put("N.ZEALAND DOLL", "NZD");
        nameToCode.put("HONKONG DOLLAR", "HKD");
        nameToCode.put("BRUNEI DOLLAR", "BND");
        nameToCode.put("JORDANIAN DINA", "JOD");
        nameToCode.put("BAHRAINI DINAR", "BHD");
        nameToCode.put("TUNISIAN DINAR", "TND");
        nameToCode.put("ALGERIAN DINAR", "DZD");
        nameToCode.put("KUWAITI DINAR", "KWD");
        nameToCode.put("LIBYAN DINAR", "LYD");
        nameToCode.put("RAND SOUTH AFR", "ZAR");
        nameToCode.put("MALAYSIA RINGG", "MYR");
        nameToCode.put("INDONESIA RUPI", "IDR");
        nameToCode.put("PAKISTN RUPEE", "PKR");
        nameToCode.put("SIRLANKA RUPEE", "LKR");
        nameToCode.put("MAURITIUS RUPE", "MUR");
        nameToCode.put("INDIAN RUPEE", "INR");
        nameToCode.put("YUAN RENMINBI", "CNY");
        nameToCode.put("RIAL OMAINI", "OMR");
        nameToCode.put("QATRI RIAL", "QAR");
        nameToCode.put("YEMENI RIAL", "YER");
        nameToCode.put("ZLOTY POLAND", "PLN");
        nameToCode.put("UGANDA SHILLIN", "UGX");
        nameToCode.put("TANZAN SHILLIN", "TZS");
        nameToCode.put("SOMALI SHILLIN", "SOS");
        nameToCode.put("KENYAN SHILLIN", "KES");
        nameToCode.put("NIGER FRANC", "XOF");
        nameToCode.put("DJIBOUTI FRANC", "DJF");
        nameToCode.put("SWISS FRANC", "CHF");
        nameToCode.put("GUINEA FRANC", "GNF");
        nameToCode.put("CAMEROON FRANC", "XAF");
        nameToCode.put("MADAGASCAR ARI", "MGA");
        nameToCode.put("HUNGARY FORINT", "HUF");
        nameToCode.put("BRAZILIAN REAL", "BRL");
        nameToCode.put("DANISH KRONE", "DKK");
        nameToCode.put("SWEDISH KRONA", "SEK");
        nameToCode.put("NORWEGIAN KRON", "NOK");
        nameToCode.put("CZECH KORUNA", "CZK");
        nameToCode.put("KYAT MYANMAR", "MMK");
        nameToCode.put("ICELAND KRONA", "ISK");
        nameToCode.put("NEW TURKISH LI", "TRY");
        nameToCode.put("LEBANAN LIRA", "LBP");
        nameToCode.put("TAJIKI. SOMONI", "TJS");
        nameToCode.put("LEK ALBANIA", "ALL");
        nameToCode.put("NEW ROMANIAN L", "RON");
        nameToCode.put("BOSNIA HERZ", "BAM");
        nameToCode.put("NAIRA NIGERIA", "NGN");
        nameToCode.put("S.DRAWING RIGH", "XDR");
        nameToCode.put("EURO", "EUR");
        nameToCode.put("SOUTH KOREN", "KRW");
        nameToCode.put("RUSSIAN RUBLE", "RUB");
        nameToCode.put("JAPANESE YEN", "JPY");
        // fetchRates does not consult this list: every mapped currency found on the page is
        // stored, not only these ten.
        supportedCodes = "GBP/USD/CHF/EUR/JPY/AED/BHD/KWD/OMR/QAR";

        if (CurrencyHelper.adConfig != null) {
            loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", CurrencyHelper.adConfig);
            loader.addValueEventListener(new ValueHolder(15, this));
        }
    }

    @Override
    public Map fetchRates() {
        // The block runs from the opening div with this class to the first "</div>" after it.
        String divClass = "divtblCurrency";
        Map results = new HashMap<>();

        String html = HttpFetcher.instance.fetchText(url, null);
        // A failed download gives null, while a page without the div gives an empty map.
        if (html == null) return null;

        String segment = CurrencyRates.extractBetween(html, "<div class=\"" + divClass + "\"", "</div>");
        if (segment == null) return results;

        String[] rows = segment.split("</tr>");
        for (String row : rows) {
            // The name is the text between the first "<td>" and the next '<'. Rows without such a
            // cell are skipped.
            String currencyName = CurrencyRates.extractBetween(row, "<td>", "<");
            if (currencyName == null) continue;

            String code = codeAliases.get(currencyName);
            if (code != null) {
                // The value is read after the first literal "</td><td>" boundary, which is the
                // second cell when the first cell holds plain text. Cells written with attributes
                // do not match these literal tags.
                String value = CurrencyRates.extractBetween(row, "</td><td>", "<");
                if (value != null) {
                    // The stored nominal is "1", and the pair is the foreign code followed by "/"
                    // and SAR, e.g. USD/SAR.
                    RateElement e = new RateElement(code, "1", value);
                    ContentLoader.putRate(ContentLoader.builderOf(code, "/"), currencyCode, results, e);
                }
            }
        }

        return results;
    }
}
