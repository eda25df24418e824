package app.rates2;

import com.lanrevo.android.currencytable.R;

import app.config.AppContext;
import app.core.ValueHolder;
import app.currencytable.CurrencyHelper;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;
import app.util.ContentLoader;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * XAF Rates
 */
public final class XafRateSource extends BaseRateSource {

	public XafRateSource() {
		currency = "xaf";
		count = R.string.source_xaf_full;
		emptyIcon = R.drawable.flag_xaf;
		position = R.string.continent_africa;
		prefix = "XAF";
		label = "Banque des \u00c9tats de l'Afrique centrale (BEAC)";
		suffix = "EUR/"+ prefix;
		loaded = true;
		name = "https://www.beac.int/";
		symbol = "https://www.beac.int/";
		displayDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		codes = "EUR/CHF/GBP/CAD/JPY/CNY/USD/ZAR/MAD/AED/DKK/SAR/SEK";
		AppContext ac = CurrencyHelper.adConfig;
		if(ac!=null) {
			connection = ContentLoader.connect(new StringBuilder(), currency, "-content", ac);
			connection.register(new ValueHolder(15, this));
		}
	}

	@Override
	public final Map fetchRates() {
		// Returns null when the page or the rate area is missing. Each taux_de_change block is one
		// currency.
		Map rv = new HashMap();
		String html = HttpFetcher.instance.fetchText(name, null);
		if(html==null) return null;

		String date = extractBetween(html, "Date de valeur : ", "\\.");
		cacheKey = toIsoDate(date);

		html = extractBetween(html, "<div class=\"taux_de_change\"", "date_source_taux");
		if(html==null) return null;

		String h1[] = html.split("<div class=\"taux_de_change\"");
		for(String row : h1) {
			String h2[] = row.split("</div>");

			// These are reset for each block, so a block missing a cell is dropped instead of
			// reusing the previous block's values.
			String currency = null, buy = null, sell = null;
			for(String s : h2) {
				if(s.contains("code_valeur")) {
					// The code is the text after the styled span start, up to the first '/'.
					currency = extractBetween(s, "px;\">", "/");
				}
				if(s.contains("\"middle\"")) {
					buy = cleanHtml(s);
				}
				if(s.contains("\"right\"")) {
					sell = cleanHtml(s);
				}
			}
			// All three values are required, and blocks showing N/A are skipped. The middle cell
			// is stored as buy and the right cell as sell, keyed CODE/XAF.
			if(currency!=null && buy!=null && sell!=null && !buy.contains("N/A")) {
				RateElement el = new RateElement(currency, "1", buy, sell);
				rv.put(el.currency +"/"+ this.prefix, el);
			}
		}
		return rv;
	}
}
