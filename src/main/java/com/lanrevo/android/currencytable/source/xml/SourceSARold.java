/*
 * Describes one XML rate source. The constructor fills the inherited settings: feed address, date
 * pattern, tag names, a table from long currency labels to codes, and the list of codes. Two
 * overrides change how text is read. getNodeValue cuts the rate figure out of the markup held
 * under the Value tag. getDatetime trims the feed's date text to the part sdfIn can parse before
 * handing it to formatDatetime. When Helps.DATABASE is present, the constructor also registers a
 * MyValueEventListener bound to this instance on the "sar-content" reference.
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

public class SourceSARold extends SourceXml {

    public SourceSARold() {
        sourceKey = "sar";
        fullNameId = R.string.source_sar_full;
        flagId = R.drawable.flag_sar;
        continentId = R.string.continent_asia;
        homeCurrency = "SAR";
        origName = "مؤسسة النقد العربي السعودي";
        defaultFromto = "USD/" + homeCurrency;
        url = "https://www.sama.gov.sa/en-US/FinExc/_layouts/15/listfeed.aspx?List=DAD22D2F-0F27-4F28-9DD6-D11E541F5084";
        link = "https://www.sama.gov.sa/";
        // The pattern expects an 11-character day, abbreviated month and year, which is the length
        // getDatetime cuts out with substring(5, 16). Locale.ENGLISH keeps the English month
        // abbreviations parsing on devices with another default locale.
        sdfIn = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        // Keys are long currency labels, several cut at fourteen characters such as "CANADIAN
        // DOLLA" or "NORWEGIAN KRON". Values are the three-letter codes they map to. Nothing in
        // this file reads the table.
        mapChange = new HashMap<>();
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
        mapChange.put("SIRLANKA RUPEE",  "LKR");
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
        mapChange.put("SLOVAK KORUNA", "SKK");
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
        pairsNotCheck = "SKK/SAR";
        // A slash-separated list of three-letter codes. Like pairsNotCheck, it is a plain setting
        // that is never read in this file.
        currencies = "RUB/JPY/TJS/ALL/RON/BAM/NGN/XDR/EUR/KRW/ISK/TRY/LBP/DKK/SEK/NOK/CZK/MMK/DJF/XOF/CHF/GNF/XAF/HUF/MGA/BRL";

        // The array is indexed by Source.TAG ordinals, as the lookup
        // tags[Source.TAG.Value.ordinal()] in getNodeValue shows. Its null entries are why
        // getNodeValue has to accept a null tag.
        tags = new String[]{"lastBuildDate", "item", "title", "1", "description", null, null};


        // When Helps.DATABASE is null, myRef stays unset and no listener is registered.
        if (Helps.DATABASE != null) {
            myRef = Helps.DATABASE.getReference(sourceKey + "-content");
            myRef.addValueEventListener(new MyValueEventListener(this));
        }
    }

    @Override
    protected String getNodeValue(Element item, String tag) {

        // A null tag from the null slots in tags yields null before the base reader is called.
        if (tag == null) {
            return null;
        }
        String s = super.getNodeValue(item, tag);
        if (s == null) {
            return null;
        }
        // Only the Value tag's text goes through getSubstring with the markers "Price:</b>" and
        // "<". Text for other tags is only trimmed.
        if (tag.equals(tags[Source.TAG.Value.ordinal()])) {
            s = getSubstring(s, "Price:</b>", "<");
        }
        // A null result from getSubstring is passed on as null rather than trimmed.
        if (s == null) {
            return null;
        }
        return s.trim();
    }

    @Override
    protected String getDatetime(Element item, String[] tags, Boolean[] isAttribute) {
        String s = getValue(item, Source.TAG.Date, tags, isAttribute);
        // A missing date gives an empty string, not null, and formatDatetime is not called.
        if (s == null) {
            return "";
        }

        // skip the leading weekday and keep the "dd MMM yyyy" part
        if (s.length() < 16) {
            return s;
        }
        return formatDatetime(s.substring(5, 16));
    }

}
