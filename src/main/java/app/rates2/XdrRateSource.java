/*
 * Scrapes the configured SDR rate page and returns RateElements quoted in both directions. The
 * constructor maps the page's currency names to ISO codes and builds supportedCodes from them.
 * fetchRates reads the date from the first centred header cell and parses rows from two tables.
 * The first table gives 'XXX/XDR' keys and the second gives 'XDR/XXX'.
 */
package app.rates2;

import com.lanrevo.android.currencytable.R;

import com.google.firebase.database.FirebaseDatabase;

import app.core.ValueHolder;
import app.currencytable.CurrencyHelper;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;
import app.content.ContentLoader;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class XdrRateSource extends BaseRateSource {

	public XdrRateSource() {
		sourceKey = "xdr";
		fullNameRes = R.string.source_xdr_full;
		flagRes = R.drawable.flag_xdr;
		continentRes = R.string.worldwide;
		currencyCode = "XDR";
		mode = 3;
		bankName = "International Monetary Fund";
		inverted = false;
		defaultPair = currencyCode +"/EUR";
		url = "https://www.imf.org/external/np/fin/data/rms_five.aspx";
		siteUrl = "https://www.imf.org/";
		dateFormat = new SimpleDateFormat("MMM dd,  yyyy", Locale.ENGLISH);
		// Keys must equal the trimmed cell text exactly, including case.
		HashMap<String, String> cache = codeAliases = new HashMap<>();
		cache.put("Euro", "EUR");
		cache.put("Japanese yen", "JPY");
		cache.put("U.K. pound", "GBP");
		cache.put("U.S. dollar", "USD");
		cache.put("Algerian dinar", "DZD");
		cache.put("Australian dollar", "AUD");
		cache.put("Botswana pula", "BWP");
		cache.put("Brazilian real", "BRL");
		cache.put("Brunei dollar", "BND");
		cache.put("Canadian dollar", "CAD");
		cache.put("Chilean peso", "CLP");
		cache.put("Chinese yuan", "CNY");
		cache.put("Czech koruna", "CZK");
		cache.put("Danish krone", "DKK");
		cache.put("Indian rupee", "INR");
		cache.put("Israeli New Shekel", "ILS");
		cache.put("Korean won", "KRW");
		cache.put("Kuwaiti dinar", "KWD");
		cache.put("Malaysian ringgit", "MYR");
		cache.put("Mauritian rupee", "MUR");
		cache.put("Mexican peso", "MXN");
		cache.put("New Zealand dollar", "NZD");
		cache.put("Norwegian krone", "NOK");
		cache.put("Omani rial", "OMR");
		cache.put("Peruvian sol", "PEN");
		cache.put("Philippine peso", "PHP");
		cache.put("Polish zloty", "PLN");
		cache.put("Qatari riyal", "QAR");
		cache.put("Russian ruble", "RUB");
		cache.put("Saudi Arabian riyal", "SAR");
		cache.put("Singapore dollar", "SGD");
		cache.put("South African rand", "ZAR");
		cache.put("Swedish krona", "SEK");
		cache.put("Swiss franc", "CHF");
		cache.put("Thai baht", "THB");
		cache.put("Trinidadian dollar", "TTD");
		cache.put("U.A.E. dirham", "AED");
		cache.put("Uruguayan peso", "UYU");
		// Each alias code adds two entries; EUR, for example, gives 'EUR;XDR/XDR;EUR'. Their order
		// follows HashMap iteration and is not fixed.
		StringBuilder sb = new StringBuilder();
		for(String c : (Collection<String>) cache.values()) {
			if(sb.length()>0) sb.append('/');
			sb.append(c)
				.append(';')
				.append(currencyCode)
				.append('/')
				.append(currencyCode)
				.append(';')
				.append(c);
		}
		supportedCodes = sb.toString();
		FirebaseDatabase ac = CurrencyHelper.adConfig;
		if(ac!=null) {
			loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", ac);
			loader.addValueEventListener(new ValueHolder(15, this));
		}
	}

	@Override
	public final Map fetchRates() {
		Map ret = new HashMap();
		String html = HttpFetcher.instance.fetchText(url, null);
		if(html==null) return null;

		String date = extractBetween(html, "<th class=\"center\">", "</th>");
		date = cleanHtml(date);
		// A missing header leaves rateDate as an empty string.
		rateDate = (date!=null)? parseDate(date) : "";

		String tables[] = html.split("<table");
		// Piece 0 of the split is the text before the first table, so pieces 4 and 5 are the
		// fourth and fifth tables.
		for(int iTable = 4; iTable<=5; iTable++) {
			String table = tables.length>iTable? tables[iTable] : "";

			String rows[] = table.split("<tr");
			for(String row : rows) {
				row = row.replaceAll(",", "");
				// The rate cell is tried from 2 to 5 in turn, keeping the first non-blank one. A
				// row whose cell 2 is empty therefore takes its value from cell 3.
				RateElement el = parseRow(row, 1, -1, 2, -1);
				if(el==null) el = parseRow(row, 1, -1, 2, -1);
				if(el==null) el = parseRow(row, 1, -1, 3, -1);
				if(el==null) el = parseRow(row, 1, -1, 4, -1);
				if(el==null) el = parseRow(row, 1, -1, 5, -1);
				if(el==null || el.rate.trim().length()<=0) continue;
				el.rate = el.rate.trim();
				// strip trailing zeros
				while(el.rate.contains(".") && el.rate.endsWith("0")) {
					// For example, '1.234500' becomes '1.2345'. A dot is required, so '1200' keeps
					// its zeros.
					el.rate = el.rate.substring(0, el.rate.length()-1);
				}
				// Table 4 rows are keyed currency first and table 5 rows XDR first, which mirrors
				// the two halves of each supportedCodes entry.
				ret.put(iTable==4? el.currency +"/"+ currencyCode : currencyCode +"/"+ el.currency, el);
			}
		}
		return ret;
	}
}
