/*
 * Configures the Saudi source and scrapes its rate page. The constructor fills the fields
 * inherited from SourceHtml, chief among them mapChange, which turns the page's shortened
 * upper-case currency labels into ISO codes. getElementsMap downloads the page at url and cuts out
 * the currency table div. It then walks that table row by row and keeps only rows whose first-cell
 * label is a mapChange key. Each kept row becomes a RateElement of nominal 1 keyed as code/SAR.
 * getDatetime reads the date part of a serverTime value and hands it to formatDatetime, which uses
 * the yyyy-MM-dd pattern held in sdfIn.
 */
package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceSAR extends SourceHtml {

	public SourceSAR() {
		this.sourceKey = "sar";
		this.fullNameId = R.string.source_sar_full;
		this.flagId = R.drawable.flag_sar;
		this.continentId = R.string.continent_asia;
		this.homeCurrency = "SAR";
		this.origName = "مؤسسة النقد العربي السعودي";
		this.defaultFromto = "USD/" + this.homeCurrency;
		this.url = "https://www.sama.gov.sa/en-us/FinExc/Pages/Currency.aspx";
		this.link = "https://www.sama.gov.sa/";
		// The pattern matches the part of serverTime before its T, which is all that getDatetime
		// keeps.
		this.sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

		// Keys must match the first-cell text exactly as the page prints it, including its
		// shortened and misspelled forms, because getElementsMap looks them up with no trimming or
		// case folding. A label not listed here drops its whole row.
		this.mapChange = new HashMap<>();
		this.mapChange.put("AFGHANI STAN", "AFN");
		this.mapChange.put("OUGUIYA MAURIT", "MRU");
		this.mapChange.put("BAHT THAILAND", "THB");
		this.mapChange.put("ETHIOPIAN BIRR", "ETB");
		this.mapChange.put("PHILIPPINE PES", "PHP");
		this.mapChange.put("CUBA PESOS", "CUP");
		this.mapChange.put("MEXICAN PESO", "MXN");
		this.mapChange.put("ARGENTINE PESO", "ARS");
		this.mapChange.put("BANGLADESH TAK", "BDT");
		this.mapChange.put("POUND STERLING", "GBP");
		this.mapChange.put("EGYPTION POUND", "EGP");
		this.mapChange.put("UAE DIRHAM", "AED");
		this.mapChange.put("MOROCCO DIRHAM", "MAD");
		this.mapChange.put("DONG VIET NAM", "VND");
		this.mapChange.put("AUSTRAL.DOLLAR", "AUD");

		this.mapChange.put("US DOLLAR", "USD");
		this.mapChange.put("TAIWAN DOLLAR", "TWD");
		this.mapChange.put("SINGAPORE DOLL", "SGD");
		this.mapChange.put("CANADIAN DOLLA", "CAD");
		this.mapChange.put("N.ZEALAND DOLL", "NZD");
		this.mapChange.put("HONKONG DOLLAR", "HKD");
		this.mapChange.put("BRUNEI DOLLAR", "BND");

		this.mapChange.put("JORDANIAN DINA", "JOD");
		this.mapChange.put("BAHRAINI DINAR", "BHD");
		this.mapChange.put("TUNISIAN DINAR", "TND");
		this.mapChange.put("ALGERIAN DINAR", "DZD");
		this.mapChange.put("KUWAITI DINAR", "KWD");
		this.mapChange.put("LIBYAN DINAR", "LYD");

		this.mapChange.put("RAND SOUTH AFR", "ZAR");
		this.mapChange.put("MALAYSIA RINGG", "MYR");
		this.mapChange.put("INDONESIA RUPI", "IDR");

		this.mapChange.put("PAKISTN RUPEE", "PKR");
		this.mapChange.put("SIRLANKA RUPEE", "LKR");
		this.mapChange.put("MAURITIUS RUPE", "MUR");
		this.mapChange.put("INDIAN RUPEE", "INR");

		this.mapChange.put("YUAN RENMINBI", "CNY");

		this.mapChange.put("RIAL OMAINI", "OMR");
		this.mapChange.put("QATRI RIAL", "QAR");
		this.mapChange.put("YEMENI RIAL", "YER");

		this.mapChange.put("ZLOTY POLAND", "PLN");

		this.mapChange.put("UGANDA SHILLIN", "UGX");
		this.mapChange.put("TANZAN SHILLIN", "TZS");
		this.mapChange.put("SOMALI SHILLIN", "SOS");
		this.mapChange.put("KENYAN SHILLIN", "KES");
		this.mapChange.put("NIGER FRANC", "XOF");
		this.mapChange.put("DJIBOUTI FRANC", "DJF");
		this.mapChange.put("SWISS FRANC", "CHF");
		this.mapChange.put("GUINEA FRANC", "GNF");
		this.mapChange.put("CAMEROON FRANC", "XAF");
		this.mapChange.put("MADAGASCAR ARI", "MGA");
		this.mapChange.put("HUNGARY FORINT", "HUF");
		this.mapChange.put("BRAZILIAN REAL", "BRL");
		this.mapChange.put("DANISH KRONE", "DKK");
		this.mapChange.put("SWEDISH KRONA", "SEK");
		this.mapChange.put("NORWEGIAN KRON", "NOK");
		this.mapChange.put("CZECH KORUNA", "CZK");
		this.mapChange.put("KYAT MYANMAR", "MMK");
		this.mapChange.put("ICELAND KRONA", "ISK");
		this.mapChange.put("NEW TURKISH LI", "TRY");
		this.mapChange.put("LEBANAN LIRA", "LBP");
		this.mapChange.put("TAJIKI. SOMONI", "TJS");
		this.mapChange.put("LEK ALBANIA", "ALL");
		this.mapChange.put("NEW ROMANIAN L", "RON");
		this.mapChange.put("BOSNIA HERZ", "BAM");
		this.mapChange.put("NAIRA NIGERIA", "NGN");

		this.mapChange.put("S.DRAWING RIGH", "XDR");

		this.mapChange.put("EURO", "EUR");
		this.mapChange.put("SOUTH KOREN", "KRW");
		this.mapChange.put("RUSSIAN RUBLE", "RUB");
		this.mapChange.put("JAPANESE YEN", "JPY");

		// Slash-separated codes this source offers; every one of them appears as a value in
		// mapChange above.
		this.currencies = "GBP/USD/CHF/EUR/JPY/AED/BHD/KWD/OMR/QAR";
	}

	@Override
	public Map<String, RateElement> getElementsMap() {
		String[] divClasses = {"divtblCurrency"};
		Map<String, RateElement> map = new HashMap<String, RateElement>();
		UrlContent uc = UrlContent.getInstance();
		String cont = uc.readContent(SourceSAR.this.url);
		// A null read means the download failed, and returning null instead of an empty map keeps
		// that case apart from a page with no usable rows.
		if (cont == null) {
			return null;
		}
		// Only the text up to the first closing div tag after the table's opening tag is scanned,
		// so the rows must lie inside that span.
		String div = getSubstring(cont, "<div class=\"" + divClasses[0] + "\"", "</div>");
		if (div != null) {

			// Splitting on closing row tags gives one piece per row; header or trailing pieces
			// fail the label lookup below and are ignored.
			String[] lines = div.split("</tr>");
			for (String ln : lines) {
				// The text after the first td tag, up to the next tag start, is the label: US
				// DOLLAR, for example, which mapChange turns into USD.
				String ch = getSubstring(ln, "<td>", "<");
				if (ch != null) {
					ch = this.mapChange.get(ch);
					if (ch != null) {
						// The first text after a cell boundary, which is the second cell, is taken
						// as the rate and kept as the page's string without number parsing.
						String buy = getSubstring(ln, "</td><td>", "<");
						if (buy != null) {
							// Nominal is fixed at 1, so a row labelled US DOLLAR with 3.75 in its
							// second cell is stored under USD/SAR with rate 3.75.
							RateElement r = new RateElement(ch, "1", buy);
							map.put(ch + "/" + SourceSAR.this.homeCurrency, r);
						}
					}
				}
			}

		}
		return map;
	}

	/**
	 * Takes the first serverTime value and stops at the first T after its opening quote, keeping
	 * only the date; without that marker an empty string is returned.
	 */
	protected String getDatetime(String content) {
		String datetime = getSubstring(content, "\"serverTime\":\"", "T");
		if (datetime == null)
			return "";

		return formatDatetime(datetime);
	}

}
