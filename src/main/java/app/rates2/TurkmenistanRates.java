/*
 * Collects TMT rates from two downloads: the daily rates HTML page and a script file of metal
 * prices. fetchRates takes rateDate from a popup image link and reads currency rows from the
 * fourth segment of the page split on "<table". It rewrites each row so parseRow can read it, then
 * trims the number text. Next it fetches metalUrl, keeps only the variables that codeAliases maps
 * to a code, and adds them as further elements. Both parts write into the same map through
 * ContentLoader.putRate.
 */
package app.rates2;

import com.lanrevo.android.currencytable.R;

import com.google.firebase.database.FirebaseDatabase;
import app.content.ContentLoader;
import app.core.ValueHolder;
import app.currencytable.CurrencyHelper;
import app.currencytable.CurrencyRates;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class TurkmenistanRates extends BaseRateSource {

	/** The script file that holds the metal prices. */
	private final String metalUrl;

	public TurkmenistanRates() {
		sourceKey = "tmt";
		fullNameRes = R.string.source_tmt_full;
		flagRes = R.drawable.flag_tmt;
		continentRes = R.string.continent_asia;
		currencyCode = "TMT";
		bankName = "Türkmenistanyň Merkezi banky";
		defaultPair = "USD/" + currencyCode;
		url = "https://www.cbt.tm/kurs/kurs_today.html";
		metalUrl = "https://www.cbt.tm/kurs/metal.js";
		siteUrl = "https://www.cbt.tm/";
		dateFormat = new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH);

		// Maps legacy codes, and the metal variable names used in metal.js, to the codes in
		// supportedCodes.
		HashMap<String, String> nameAliases = codeAliases = new HashMap<>();
		nameAliases.put("RUR", "RUB");
		nameAliases.put("GBF", "GBP");
		nameAliases.put("SDR", "XDR");
		nameAliases.put("YTL", "TRY");
		nameAliases.put("MRO", "MRU");
		nameAliases.put("BYR", "BYN");
		nameAliases.put("GHF", "CHF");
		nameAliases.put("altyn", "XAU");
		nameAliases.put("kumush", "XAG");
		nameAliases.put("platina", "XPT");
		nameAliases.put("palladiy", "XPD");
		supportedCodes = "AED/AFN/AMD/AUD/AZN/BYN/CAD/CHF/CNY/CZK/DKK/EGP/EUR/GBP/GEL/ILS/INR/IQD/IRR/JPY/KGS/KRW/KWD/KZT/MDL/MKD/MMK/MRU/MYR/NOK/PKR/PLN/QAR/RON/RUB/SAR/SEK/SGD/THB/TRY/TJS/TWD/UAH/USD/UZS/HKD/MOP/XDR/XAU/XAG/XPT/XPD";

		FirebaseDatabase cfg = CurrencyHelper.adConfig;
		if (cfg != null) {
			loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", cfg);
			loader.addValueEventListener(new ValueHolder(15, this));
		}
	}

	@Override
	public final Map<String, RateElement> fetchRates() {
		Map<String, RateElement> elements = new HashMap<>();
		String html = HttpFetcher.instance.fetchText(url, null);
		if (html == null)
			return null;

		// Date from popup link
		String date = cleanHtml(CurrencyRates.extractBetween(html, "openPopupWin('", ".png'"));
		// The date is the file-name part after the last "/" of the popup image path, eight digits
		// in ddMMyyyy. A path without "/" uses the whole text.
		rateDate = (date == null) ? "" : parseDate(date.substring(date.lastIndexOf("/") + 1));

		// Main pairs: find table with currency rows
		String[] tables = html.split("<table");
		// tables[3] is the text after the third "<table" marker. With fewer markers an empty
		// string is used; its single empty row has no image and so no currency, and no table rows
		// are added.
		String tableData = (tables.length > 3) ? tables[3] : "";
		String[] rows = tableData.split("<tr");
		for (String row : rows) {
			String currency;
			// Handle special row format
			if (row.contains("SDR ") == false) {
				String imgHTML = CurrencyRates.extractBetween(row, "<img", ">");
				if (imgHTML != null) {
					currency = CurrencyRates.extractBetween(imgHTML, "title=\"", "\"");
					if (currency != null) {
						row = row.replace("<img" + imgHTML + ">", currency);
						row = row.replace(">&nbsp;<", ">1<");
					}
				} else {
					currency = null;
				}
			} else {
				// The SDR row has no image. Its &nbsp; placeholders become XDR, and a cell left
				// holding only XDR is turned into the amount 1.
				row = row.replace("&nbsp;", "XDR");
				row = row.replace("<td>XDR</td>", "<td>1</td>");
				currency = "XDR";
			}
			// currency only marks whether the row was recognised; the element's own code comes
			// from parseRow.
			if (currency == null)
				continue;
			RateElement re = parseRow(row, 1, 4, 5, -1);
			if (re == null) {
				continue;
			}
			String numStr = re.rate;
			// Leading non-digit characters are dropped, then trailing zeros are trimmed only when
			// a dot is present. For example, " 3.6500" becomes "3.65" and "5.000" becomes "5",
			// while "120" keeps its zero.
			while (numStr.length() > 0 && (numStr.charAt(0) < '0' || numStr.charAt(0) > '9')) {
				numStr = numStr.substring(1);
			}
			if (numStr.contains(".")) {
				while (numStr.endsWith("0"))
					numStr = numStr.substring(0, numStr.length() - 1);
			}
			if (numStr.endsWith("."))
				numStr = numStr.substring(0, numStr.length() - 1);
			re.rate = numStr;
			ContentLoader.putRate(new StringBuilder().append(re.currency).append("/"), currencyCode, elements, re);
		}

		// Metal prices from metal.js
		String js = HttpFetcher.instance.fetchText(metalUrl, null);
		if (js != null) {
			// Text from the first "document" onward is cut off. If the word is absent or at index
			// 0, the whole script is kept.
			int is = js.indexOf("document");
			if (is > 0)
				js = js.substring(0, is).trim();
			String[] vars = js.split("var ");
			for (String v : vars) {
				v = v.trim();
				// Each declaration is split on double quotes. For example, altyn = "1 234,50";
				// gives the name part "altyn = " and the value part "1 234,50". Pieces without a
				// quote are skipped.
				String[] p = v.split("\"");
				if (p.length > 1) {
					// Removing " = " leaves the bare variable name, for example "altyn", which
					// codeAliases maps to XAU.
					String currCode = p[0].replace(" = ", "");
					// Only variables listed in codeAliases are used. All others are skipped.
					if (codeAliases.get(currCode) == null)
						continue;
					currCode = codeAliases.get(currCode);
					if (currCode == null)
						continue;
					// Spaces are removed, the decimal comma becomes a dot and trailing zeros are
					// trimmed, so "1 234,50" ends as "1234.5".
					String valS = p[1].replace(",", ".").replace(" ", "").trim();
					if (valS.contains(".")) {
						while (valS.endsWith("0"))
							valS = valS.substring(0, valS.length() - 1);
					}
					if (valS.endsWith("."))
						valS = valS.substring(0, valS.length() - 1);
					// Metal elements use an amount of "1" and the cleaned value as their rate.
					RateElement re = new RateElement(currCode, "1", valS);
					ContentLoader.putRate(new StringBuilder().append(re.currency).append("/"), currencyCode, elements, re);
				}
			}
		}
		return elements;
	}
}
