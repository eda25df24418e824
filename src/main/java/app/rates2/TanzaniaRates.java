/*
 * Scrapes the exchange rate page at url into RateElement values against TZS. The constructor sets
 * metadata with inverted set to true and builds an alias table. It also attaches the content
 * loader when CurrencyHelper.adConfig exists. fetchRates parses each "<tr" piece of the first
 * table body, stores the element through ContentLoader.putRate and then reads the date cell of
 * that row. When the page or table body is missing, it returns an empty map instead of null.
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

public final class TanzaniaRates extends BaseRateSource {
	private static final SimpleDateFormat srcFormat = new SimpleDateFormat("M/d/yyyy", Locale.ENGLISH);

	public TanzaniaRates() {
		sourceKey = "tzs";
		fullNameRes = R.string.source_tzs_full;
		flagRes = R.drawable.flag_tzs;
		continentRes = R.string.continent_africa;
		currencyCode = "TZS";
		bankName = "Bank of Tanzania";
		defaultPair = "USD/" + currencyCode;
		inverted = true;
		url = "https://www.bot.go.tz/ExchangeRate/excRates";
		siteUrl = "https://www.bot.go.tz/";
		// Row dates are parsed with this pattern, which uses English three-letter month
		// abbreviations.
		dateFormat = new SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH);

		// Maps old or nonstandard codes to the ones listed in supportedCodes.
		HashMap<String, String> nameAliases = codeAliases = new HashMap<>();
		nameAliases.put("SDR", "XDR");
		nameAliases.put("GOLD", "XAU");
		nameAliases.put("ZWD", "ZWG");
		nameAliases.put("ZMK", "ZMW");
		nameAliases.put("CUC", "CUP");
		nameAliases.put("MZM", "MZN");
		supportedCodes = "AED/AUD/BIF/CAD/CHF/CNY/DKK/EUR/GBP/INR/JPY/KES/KRW/KWD/MWK/MYR/NOK/PKR/RWF/SAR/XDR/SEK/UGX/USD/XAU/ZAR/ZMW/ZWG/MZN/SGD/HKD/NZD/NAD/NGN/QAR/IQD/BWP/CUP/IRR/TRY/DZD";

		FirebaseDatabase cfg = CurrencyHelper.adConfig;
		if (cfg != null) {
			loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", cfg);
			loader.addValueEventListener(new ValueHolder(15, this));
		}
	}

	@Override
	public final Map<String, RateElement> fetchRates() {
		Map<String, RateElement> elements = new HashMap<>();
		String html1 = HttpFetcher.instance.fetchText(url, null);
		// A failed fetch or an empty page yields an empty map, and rateDate keeps its previous
		// value.
		if (html1 == null || html1.isEmpty())
			return elements;
		html1 = CurrencyRates.extractBetween(html1, "<tbody>", "</tbody>");
		if (html1 == null || html1.isEmpty())
			return elements;
		String[] lines = html1.split("<tr");
		for (String row : lines) {
			RateElement re = parseRow(row, 2, -1, 3, 4);
			if (re == null)
				continue;
			ContentLoader.putRate(new StringBuilder().append(re.currency).append("/"), currencyCode, elements, re);
			// The row's date is in its last cell. rateDate is overwritten on every parsed row,
			// so the last valid row decides it.
			String[] tmpa = row.split("<td");
			// split always returns at least one element, so tmpa.length - 1 is never negative.
			String tmps = tmpa[tmpa.length - 1];
			// The date is the text between the first ">" and the next "<" of that last segment,
			// that is, the cell's text content. No such text gives an empty rateDate.
			String dayStr = CurrencyRates.extractBetween(tmps, ">", "<");
			rateDate = (dayStr == null) ? "" : parseDate(dayStr);
		}
		return elements;
	}
}
