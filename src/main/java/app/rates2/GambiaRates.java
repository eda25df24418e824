/*
 * Scrapes the page at url into RateElement values quoted against GMD. The constructor sets the
 * source's identity, URLs, alias table and supported code list. It also attaches a Firebase-backed
 * content loader when CurrencyHelper.adConfig is set. fetchRates downloads the page, cuts out the
 * first table body and reads one currency per "</tr>"-ended row. It stores each row through
 * ContentLoader.putRate under a "CODE/" prefix joined with GMD.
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
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class GambiaRates extends BaseRateSource {

	public GambiaRates() {
		sourceKey = "gmd";
		fullNameRes = R.string.source_gmd_full;
		flagRes = R.drawable.flag_gmd;
		continentRes = R.string.continent_africa;
		currencyCode = "GMD";
		bankName = "Central Bank of the Gambia";
		defaultPair = "USD/" + currencyCode;
		url = "https://www.cbg.gm/indicative-exchange-rates-latest";
		siteUrl = "https://www.cbg.gm/";

		codeAliases = new HashMap<>();
		codeAliases.put("Yuan", "CNY");
		dateFormat = new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH);
		supportedCodes = "USD/EUR/GBP/CHF/SEK/CAD/XOF/NOK/DKK/BRL/INR/NZD/AUD/EGP/CNY/KWD/SGD/TRY/HKD/TWD/AED/PHP/NGN/GNF/LKR/JPY/ZAR/XDR/SLL/SAR/THB/GHS";

		// The loader is created, and given a ValueHolder listener, only when the shared Firebase
		// config exists. Otherwise this constructor does not assign loader.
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
		if (html == null || html.isEmpty())
			return null;

		// rateDate is the device time of the fetch, not a date read from the page.
		Date dateNow = new Date();
		rateDate = CurrencyRates.isoDateFormat.format(dateNow);

		String sTable = CurrencyRates.extractBetween(html, "<tbody>", "</tbody>");
		// Only the first <tbody>…</tbody> span is parsed. A page without one yields null, the same
		// as a failed or empty fetch.
		if (sTable == null || sTable.isEmpty())
			return null;

		String[] rows = sTable.split("</tr>");
		for (String row : rows) {
			// The code is the first parenthesised text in the row, and rows without parentheses
			// are skipped. An alias hit rewrites it; for example "Yuan" becomes "CNY".
			String cur = CurrencyRates.extractBetween(row, "(", ")");
			if (cur == null)
				continue;
			if (codeAliases.containsKey(cur))
				cur = codeAliases.get(cur);
			// The rate is the text from the first cell boundary to the next tag, so it comes from
			// the row's second cell. Every element is built with an amount of "1".
			String rateStr = CurrencyRates.extractBetween(row, "</td><td>", "<");
			if (rateStr == null)
				continue;
			RateElement re = new RateElement(cur, "1", rateStr);
			ContentLoader.putRate(new StringBuilder().append(re.currency).append("/"), currencyCode, elements, re);
		}
		return elements;
	}
}
