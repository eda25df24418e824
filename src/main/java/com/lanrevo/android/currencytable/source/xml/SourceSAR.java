/*
 * Reads rates from an XML feed in which each item's title names the currency and its description
 * holds the price inside markup. The constructor supplies the feed address, the name-to-code
 * table, the date pattern and the tags array that the inherited XML parsing reads. When a database
 * is configured, it also registers a listener on this source's content node. Two overrides adapt
 * that parsing. getNodeValue narrows the value tag's text to the number after the "Price:" label.
 * getDatetime cuts the day, month and year out of a longer date string before parsing it.
 */
package com.lanrevo.android.currencytable.source.xml;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import org.w3c.dom.Element;

public class SourceSAR extends SourceXml {

    public SourceSAR() {
        sourceKey = "sar";
        fullNameId = R.string.source_sar_full;
        flagId = R.drawable.flag_sar;
        continentId = R.string.continent_asia;
        homeCurrency = "SAR";
        origName = "مؤسسة النقد العربي السعودي";
        defaultFromto = "USD/" + homeCurrency; // key

        url = "https://www.sama.gov.sa/en-US/FinExc/_layouts/15/listfeed.aspx?List=DAD22D2F-0F27-4F28-9DD6-D11E541F5084";
        link = "https://www.sama.gov.sa/";

        // Two-digit day, three-letter month and four-digit year make eleven characters in all, the
        // length of the slice getDatetime takes. Locale.ENGLISH keeps month names parsed in
        // English whatever the device language.
        sdfIn = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

        // Many keys are names cut at fourteen characters or spelled unusually, such as CANADIAN
        // DOLLA. They are kept exactly as written so the titles resolve to codes.
        mapChange = new HashMap<>();
        mapChange.put("AFGHANI STAN", "AFN"); // Afghan Afghani
        mapChange.put("OUGUIYA MAURIT", "MRU");
        mapChange.put("BAHT THAILAND", "THB"); // Thai Baht
        mapChange.put("ETHIOPIAN BIRR", "ETB"); // Ethiopian Birr
        mapChange.put("PHILIPPINE PES", "PHP"); // Philippine Peso
        mapChange.put("CUBA PESOS", "CUP");
        mapChange.put("MEXICAN PESO", "MXN"); // Mexican Peso
        mapChange.put("ARGENTINE PESO", "ARS"); // Argentine Peso
        mapChange.put("BANGLADESH TAK", "BDT"); // Bangladeshi Taka
        mapChange.put("POUND STERLING", "GBP"); // British Pound
        mapChange.put("EGYPTION POUND", "EGP"); // Egyptian Pound
        mapChange.put("UAE DIRHAM", "AED");
        mapChange.put("MOROCCO DIRHAM", "MAD"); // Moroccan Dirham
        mapChange.put("DONG VIET NAM", "VND");
        mapChange.put("AUSTRAL.DOLLAR", "AUD"); // Australian Dollar
        mapChange.put("US DOLLAR", "USD"); // US Dollar
        mapChange.put("TAIWAN DOLLAR", "TWD");
        mapChange.put("SINGAPORE DOLL", "SGD");
        mapChange.put("CANADIAN DOLLA", "CAD"); // Canadian Dollar
        mapChange.put("N.ZEALAND DOLL", "NZD");
        mapChange.put("HONKONG DOLLAR", "HKD"); // Hong Kong Dollar
        mapChange.put("BRUNEI DOLLAR", "BND");
        mapChange.put("JORDANIAN DINA", "JOD"); // Jordanian Dinar
        mapChange.put("BAHRAINI DINAR", "BHD"); // Bahraini Dinar
        mapChange.put("TUNISIAN DINAR", "TND");
        mapChange.put("ALGERIAN DINAR", "DZD"); // Algerian Dinar
        mapChange.put("KUWAITI DINAR", "KWD"); // Kuwaiti Dinar
        mapChange.put("LIBYAN DINAR", "LYD"); // Libyan Dinar
        mapChange.put("RAND SOUTH AFR", "ZAR");
        mapChange.put("MALAYSIA RINGG", "MYR"); // Malaysian Ringgit
        mapChange.put("INDONESIA RUPI", "IDR"); // Indonesian Rupiah
        mapChange.put("PAKISTN RUPEE", "PKR"); // Pakistan Rupee
        mapChange.put("SIRLANKA RUPEE", "LKR"); // Sri Lanka rupee
        mapChange.put("MAURITIUS RUPE", "MUR"); // Mauritius Rupee
        mapChange.put("INDIAN RUPEE", "INR"); // Indian Rupee
        mapChange.put("YUAN RENMINBI", "CNY"); // Chinese Yuan Renminbi
        mapChange.put("RIAL OMAINI", "OMR");
        mapChange.put("QATRI RIAL", "QAR");
        mapChange.put("YEMENI RIAL", "YER");
        mapChange.put("ZLOTY POLAND", "PLN"); // Polish Zloty
        mapChange.put("UGANDA SHILLIN", "UGX");
        mapChange.put("TANZAN SHILLIN", "TZS");
        mapChange.put("SOMALI SHILLIN", "SOS");
        mapChange.put("KENYAN SHILLIN", "KES");
        mapChange.put("NIGER FRANC", "XOF");
        mapChange.put("DJIBOUTI FRANC", "DJF");
        mapChange.put("SWISS FRANC", "CHF"); // Swiss Franc
        mapChange.put("GUINEA FRANC", "GNF");
        mapChange.put("CAMEROON FRANC", "XAF");
        mapChange.put("MADAGASCAR ARI", "MGA");
        mapChange.put("HUNGARY FORINT", "HUF"); // Hungarian Forint
        mapChange.put("BRAZILIAN REAL", "BRL"); // Brazilian Real
        mapChange.put("DANISH KRONE", "DKK"); // Danish Krone
        mapChange.put("SWEDISH KRONA", "SEK"); // Swedish Krona
        mapChange.put("NORWEGIAN KRON", "NOK"); // Norwegian Kroner
        mapChange.put("CZECH KORUNA", "CZK");
        mapChange.put("KYAT MYANMAR", "MMK");
        mapChange.put("ICELAND KRONA", "ISK");
        mapChange.put("NEW TURKISH LI", "TRY"); // Turkish Lira
        mapChange.put("SLOVAK KORUNA", "SKK");
        mapChange.put("LEBANAN LIRA", "LBP"); // Lebanese lira
        mapChange.put("LEV BULGARIA", "BGN");
        mapChange.put("TAJIKI. SOMONI", "TJS");
        mapChange.put("LEK ALBANIA", "ALL");
        mapChange.put("NEW ROMANIAN L", "RON"); // Romanian Leu
        mapChange.put("BOSNIA HERZ", "BAM");
        mapChange.put("NAIRA NIGERIA", "NGN");
        mapChange.put("S.DRAWING RIGH", "XDR"); // Special Drawing Rights
        mapChange.put("EURO", "EUR"); // EU
        mapChange.put("SOUTH KOREN", "KRW"); // A South Korean Won
        mapChange.put("RUSSIAN RUBLE", "RUB"); // Russian Ruble
        mapChange.put("JAPANESE YEN", "JPY"); // Japanese Yen

        pairsNotCheck = "SKK/SAR";

        currencies = "RUB/JPY/BGN/TJS/ALL/RON/BAM/NGN/XDR/EUR/KRW/ISK/TRY/LBP/DKK/SEK/NOK/CZK/MMK/DJF/XOF/CHF/GNF/XAF/HUF/MGA/BRL";
        // Entries sit at the positions of Source.TAG, which getNodeValue and getDatetime index by
        // ordinal. The two null positions make getNodeValue return null for those fields.
        tags = new String[]{"lastBuildDate", "item", "title", "1", "description", null, null};

        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    protected String getNodeValue(Element node, String tagName) {
        // A null entry in tags marks a field this feed does not supply, so no lookup is attempted.
        if (tagName == null) {
            return null;
        }
        String value = super.getNodeValue(node, tagName);
        if (value == null) {
            return null;
        }
        // Only the tag at the Value position is narrowed: the description markup is cut to the
        // text between the bold "Price:" label and the next tag. A missing label gives null for
        // that item.
        if (tagName.equals(tags[Source.TAG.Value.ordinal()])) {
            value = getSubstring(value, "Price:</b>", "<");
        }
        // Trimming strips the spaces around the extracted number or title before the caller uses
        // it.
        return value == null ? null : value.trim();
    }

    @Override
    protected String getDatetime(Element item, String[] dateFormat, Boolean[] fullParsing) {
        // The raw date comes from the inherited getValue for the Date position, with dateFormat
        // and fullParsing passed through unchanged.
        String datetime = getValue(item, Source.TAG.Date, dateFormat, fullParsing);
        if (datetime == null) {
            return "";
        }
        // A string shorter than sixteen characters cannot hold the slice below, so it is returned
        // as raw text without being parsed.
        if (datetime.length() < 16) {
            return datetime;
        }
        // the date part follows the weekday prefix, e.g. "Fri, 01 Dec 2017"
        datetime = datetime.substring(5, 16);
        // The slice from index 5 to 16 is eleven characters long, exactly the dd MMM yyyy pattern,
        // so formatDatetime receives just day, month and year.
        return formatDatetime(datetime);
    }

}
