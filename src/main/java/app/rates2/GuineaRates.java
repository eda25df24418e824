/*
 * Reads the page at url, which holds the fixing in one or more HTML tables, into RateElement
 * values quoted against GNF. fetchRates first sets rateDate from the "Fixing du" text. It then
 * isolates the shortcode block, splits it into tables and parses each table body row by row. Rate
 * text is normalised from French number style before ContentLoader.putRate stores it under the
 * currency's "CODE/" prefix.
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

public final class GuineaRates extends BaseRateSource {

	public GuineaRates() {
		sourceKey = "gnf";
		fullNameRes = R.string.source_gnf_full;
		flagRes = R.drawable.flag_gnf;
		continentRes = R.string.continent_africa;
		currencyCode = "GNF";
		bankName = "Banque Centrale de la République de Guinée";
		defaultPair = "USD/" + currencyCode;
		url = "https://www.bcrg-guinee.org/";
		siteUrl = "https://www.bcrg-guinee.org/";
		// The French locale matters only for parsing, because dd/MM/yyyy has no month names.
		dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.FRENCH);

		codeAliases = new HashMap<>();
		codeAliases.put("DTS", "XDR");
		codeAliases.put("UCA", "XAF");
		supportedCodes = "USD/EUR/CAD/CNY/GBP/CHF/JPY/DKK/NOK/SAR/SEK/XAF/XDR/XOF";

		FirebaseDatabase cfg = CurrencyHelper.adConfig;
		if (cfg != null) {
			loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", cfg);
			loader.addValueEventListener(new ValueHolder(15, this));
		}
	}

	@Override
	public final Map<String, RateElement> fetchRates() {
		Map<String, RateElement> elements = new HashMap<>();
		String html = HttpFetcher.instance.fetchText(this.url, null);
		if (html == null)
			return null;

		// The date ends at the first tab after "Fixing du ". A missing marker leaves rateDate
		// empty.
		String dayStr = CurrencyRates.extractBetween(html, "Fixing du ", "\t");
		rateDate = (dayStr == null) ? "" : parseDate(dayStr);

		// The block ends at the first "<span" after the shortcode div, so tables after that span
		// are not read. No block means the method returns null.
		String block = CurrencyRates.extractBetween(html, "<div class=\"elementor-shortcode\">", "<span");
		if (block == null)
			return null;
		String[] tables = block.split("<table");
		for (String tbl : tables) {
			// Pieces without a tbody, such as the text before the first "<table", are skipped.
			tbl = CurrencyRates.extractBetween(tbl, "<tbody>", "</tbody>");
			if (tbl == null)
				continue;

			String[] rows = tbl.split("</tr>");
			for (String row : rows) {
				RateElement re = parseRow(row, 1, -1, 2, -1);
				if (re == null)
					continue;
				String cur = re.currency;
				// Spaces and the decimal comma are undone; for example "11 250,75" becomes
				// "11250.75".
				re.rate = re.rate.replace(" ", "").replace(",", ".");
				ContentLoader.putRate(ContentLoader.builderOf(cur, "/"), currencyCode, elements, re);
			}
		}
		return elements;
	}
}
