/*
 * Reads the IMF page of SDR rates, with XDR as the home currency, and turns it into RateElement
 * entries keyed by currency pair. The constructor sets the source settings, a map from the page's
 * English currency names to ISO codes, and a currencies string that lists both directions for
 * every mapped code. getElementsMap downloads the page and sets the shared datetime field through
 * getDatetime. It then scans two table segments row by row, keying rates from the first as
 * currency/XDR and from the second as XDR/currency.
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** imf.org
 *
 */
public class SourceXDR extends SourceHtml {
	
	
	public SourceXDR() {
		super();
		this.sourceKey = "xdr";
		this.fullNameId = R.string.source_xdr_full;
		this.flagId = R.drawable.flag_xdr;
		this.continentId = -1;
		
		this.homeCurrency = "XDR"; // international monetary fund
		this.pairsTyp = Source.PairsTyp.MISC;
		this.origName = "International Monetary Fund";
		this.hasBuySell = false;
		this.defaultFromto = homeCurrency +"/EUR";
		
		this.url = "http://www.imf.org/external/np/fin/data/rms_five.aspx";
		this.link = "http://www.imf.org/";
		// The two spaces after the comma match the page's date text, as in the sample "Aug 21,
		// 2018" below.
		this.sdfIn = new SimpleDateFormat("MMM dd,  yyyy", Locale.ENGLISH);
		
		this.mapChange = new HashMap<String, String>();
		mapChange.put("Euro", "EUR"); // eu
		mapChange.put("Japanese Yen", "JPY"); // japan
		mapChange.put("U.K. Pound Sterling", "GBP"); // united kingdom
		mapChange.put("U.S. Dollar", "USD"); // usa
		
		mapChange.put("Algerian Dinar", "DZD"); // algeria
		mapChange.put("Argentine Peso", "ARS"); // argentina
		mapChange.put("Australian Dollar", "AUD"); // australia
		mapChange.put("Bahrain Dinar", "BHD"); // bahrain
		mapChange.put("Botswana Pula", "BWP"); // botswana
		mapChange.put("Brazilian Real", "BRL"); // brazil
		mapChange.put("Brunei Dollar", "BND"); // brunei
		mapChange.put("Canadian Dollar", "CAD"); // canada
		mapChange.put("Chilean Peso", "CLP"); // chile
		mapChange.put("Chinese Yuan", "CNY"); // china
		mapChange.put("Colombian Peso", "COP"); // colombia
		mapChange.put("Czech Koruna", "CZK"); // czech_republic
		mapChange.put("Danish Krone", "DKK"); // denmark
		mapChange.put("Hungarian Forint", "HUF"); // hungary
		mapChange.put("Icelandic Krona", "ISK"); // iceland
		mapChange.put("Indian Rupee", "INR"); // india
		mapChange.put("Indonesian Rupiah", "IDR"); // indonesia
		mapChange.put("Iranian Rial", "IRR"); // iran
		mapChange.put("Israeli New Sheqel", "ILS"); // israel
		mapChange.put("Kazakhstani Tenge", "KZT"); // kazakhstan
		mapChange.put("Korean Won", "KRW"); // south_korea
		mapChange.put("Kuwaiti Dinar", "KWD"); // kuwait
		mapChange.put("Libyan Dinar", "LYD"); // libya
		mapChange.put("Malaysian Ringgit", "MYR"); // malaysia
		mapChange.put("Mauritian Rupee", "MUR"); // mauritius
		mapChange.put("Mexican Peso", "MXN"); // mexico
		mapChange.put("Nepalese Rupee", "NPR"); // nepal
		mapChange.put("New Zealand Dollar", "NZD"); // new_zealand
		mapChange.put("Norwegian Krone", "NOK"); // norway
		mapChange.put("Rial Omani", "OMR"); // oman
		mapChange.put("Pakistani Rupee", "PKR"); // pakistan
		mapChange.put("Nuevo Sol", "PEN"); // peru
		mapChange.put("Philippine Peso", "PHP"); // philippines
		mapChange.put("Polish Zloty", "PLN"); // poland
		mapChange.put("Qatar Riyal", "QAR"); // qatar
		mapChange.put("Russian Ruble", "RUB"); // russia
		mapChange.put("Saudi Arabian Riyal", "SAR"); // saudi_arabia
		mapChange.put("Singapore Dollar", "SGD"); // singapore
		mapChange.put("South African Rand", "ZAR"); // south_africa
		mapChange.put("Sri Lanka Rupee", "LKR"); // sri_lanka
		mapChange.put("Swedish Krona", "SEK"); // sweden
		mapChange.put("Swiss Franc", "CHF"); // switzerland
		mapChange.put("Thai Baht", "THB"); // thailand
		mapChange.put("Trinidad And Tobago Dollar", "TTD"); // trinidad and tobago
		mapChange.put("Tunisian Dinar", "TND"); // tunisia
		mapChange.put("U.A.E. Dirham", "AED"); // united_arab_emirates
		mapChange.put("Peso Uruguayo", "UYU"); // uruguay
		mapChange.put("Bolivar Fuerte", "VED"); // venezuela
		
		// create currencies string (from map)
		StringBuffer stb = new StringBuffer();
		// HashMap iteration has no fixed order, so the order of pairs in currencies can vary. Each
		// code adds two pairs: EUR gives "EUR;XDR/XDR;EUR", and entries are joined by "/", so EUR
		// and JPY give "EUR;XDR/XDR;EUR/JPY;XDR/XDR;JPY".
		for (String currency : mapChange.values()) {
			if (stb.length() > 0)
				stb.append("/");
			// create xdr/currency and currency/xdr
			stb.append( currency +";"+ homeCurrency +"/"+ homeCurrency +";"+ currency );
		}
		this.currencies = stb.toString();
	}
	
	protected String getDatetime(String html) {
		// <th class="center">Aug 21,  2018</th>
		String date = getSubstring(html, "<th class=\"center\">", "</th>");
		// Stays empty when the header cell is not found, so callers get "" rather than null.
		String datetime = "";
		if (date != null) {
			date = stripAllHtml(date); // Aug 21,  2018
			datetime = formatDatetime(date);
		}
		return datetime;
	}
	
	
	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> map = new HashMap<String, RateElement>();
		String html = readHtml(getUrl());
		if (html == null) {
			// Null marks a failed download, unlike an empty map, which means the page was read but
			// no row yielded a rate.
			map = null; // connection failure
		} else {
			datetime = getDatetime(html);
			// Splitting on "<table" leaves the text before the first table at index 0, so index 4
			// begins at the fourth table and index 5 at the fifth.
			String[] tables = html.split("<table");
			for (int tablenr = 4; tablenr <= 5; tablenr++) { // parse only two tables
				String table = "";
				// A page with fewer tables leaves table empty, and the row loop then sees a single
				// empty string.
				if (tables.length > tablenr)
					table = tables[tablenr];
				String[] trs = table.split("<tr");
				for (String tr : trs) {
					// <td class="rms_five value">0.112997</td>
					// <td class="rms_five value">0.112997</td> <td>44.68945</td> <td>51.00708</td>
					// <td class="rms_five value">0.113300</td> <td>44.80960</td> <td>51.13733</td>
					tr = tr.replaceAll(",", "");
					    // Commas were removed above so that thousands separators do not break the
					    // numbers. The cell index tried moves from 2 to 3 to 4 until
					    // getRateElement returns non-null, which covers the row layouts shown in
					    // the samples above.
					    RateElement rateElement  = getRateElement(tr, 1, -1, 2); // mid
					if (rateElement == null) rateElement = getRateElement(tr, 1, -1, 3); // mid
					if (rateElement == null) rateElement = getRateElement(tr, 1, -1, 4); // mid
					if (rateElement != null && rateElement.rate.trim().length() > 0) {
						rateElement.rate = rateElement.rate.trim();
						// Drops trailing zeros, so 0.113300 becomes 0.1133. Blank rates have
						// already been skipped by the check above.
						while (rateElement.rate.endsWith("0")) // remove trailing '0'
							rateElement.rate = rateElement.rate.substring(0, rateElement.rate.length() -1);
						String fromto = (tablenr == 4) ? rateElement.currency +"/"+ homeCurrency : homeCurrency +"/"+ rateElement.currency;
						// Rows that resolve to the same pair overwrite each other, so the last
						// such row in the table wins.
						map.put(fromto, rateElement); // put into map
					}
				}
			}
		}
		return map;
	}
}
