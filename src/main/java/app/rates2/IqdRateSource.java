/*
 * Scrapes the configured home page for its rate table and returns RateElements keyed 'XXX/IQD'.
 * Labels such as 'S.FR' or 'Gold' are mapped to ISO codes through codeAliases, which parseRow
 * applies before its three-letter check. fetchRates takes the first tab-content block, reads the
 * first table in it, and keeps only each row's buy value.
 */
package app.rates2;

import com.lanrevo.android.currencytable.R;

import com.google.firebase.database.FirebaseDatabase;

import app.core.ValueHolder;
import app.currencytable.CurrencyHelper;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;
import app.content.ContentLoader;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class IqdRateSource extends BaseRateSource {

	public IqdRateSource() {
		sourceKey = "iqd";
		fullNameRes = R.string.source_iqd_full;
		flagRes = R.drawable.flag_iqd;
		continentRes = R.string.continent_asia;
		currencyCode = "IQD";
		bankName = "\u0627\u0644\u0628\u0646\u0643 \u0627\u0644\u0645\u0631\u0643\u0632\u064a \u0627\u0644\u0639\u0631\u0627\u0642\u064a\u200e";
		defaultPair = "USD/"+ currencyCode;
		url = "https://www.cbi.iq/";
		siteUrl = "https://www.cbi.iq/";
		// Lookup uses the exact trimmed cell text, so case matters; that is why both 'GOLD' and
		// 'Gold' are listed.
		HashMap<String, String> cache = codeAliases = new HashMap<>();
		cache.put("SDR", "XDR");
		cache.put("S.FR", "CHF");
		cache.put("GOLD", "XAU");
		cache.put("Gold", "XAU");
		dateFormat = isoDateFormat;
		supportedCodes = "USD/EUR/GBP/CAD/CHF/SEK/NOK/DKK/XDR/AUD/JPY/XAU/CNY/AED/JOD/OMR/SAR/TRY/INR";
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

		html = extractBetween(html, "div class=\"tab-content\">", "</div>");
		if(html==null) return null;
		// The rate date is the device's current date, not one read from the page.
		rateDate = isoDateFormat.format(new Date());

		String tables[] = html.split("<table");
		// Index 1 holds the first table; with none, the empty string yields no rows.
		String table = tables.length>1? tables[1] : "";

		String rows[] = table.split("<tr");
		for(String row : rows) {
			row = row.replace(",", "");
			// Only the code (cell 2) and buy (cell 3) are read, so unit becomes "1" and sell stays
			// null.
			RateElement el = parseRow(row, 2, -1, 3, -1);			
			if(el==null) continue;
			// Rows with no rate or a dashed placeholder such as '--' are skipped.
			if(el.rate==null || el.rate.contains("--")) continue;
			ret.put(el.currency +"/"+ currencyCode, el);
		}
		return ret;
	}
}
