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

public final class IdrRateSource extends BaseRateSource {

	public IdrRateSource() {
		currency = "idr";
		count = R.string.source_idr_full;
		emptyIcon = R.drawable.flag_idr;
		position = R.string.continent_asia;
		prefix = "IDR";
		loaded = true;
		label = "Bank Indonesia";
		suffix = "USD/"+ prefix;
		name = "https://www.bi.go.id/en/statistik/informasi-kurs/transaksi-bi/Default.aspx";
		symbol = "https://www.bi.go.id/";
		displayDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
		codes = "AUD/BND/CAD/CHF/CNY/CNH/DKK/EUR/GBP/HKD/JPY/KRW/KWD/LAK/MYR/NOK/NZD/PGK/PHP/SAR/SEK/SGD/THB/USD/VND/AED";
		AppContext ac = CurrencyHelper.adConfig;
		if(ac!=null) {
			connection = ContentLoader.connect(new StringBuilder(), currency, "-content", ac);
			connection.register(new ValueHolder(15, this));
		}
	}

	@Override
	public final Map fetchRates() {
		Map ret = new HashMap();
		String html = HttpFetcher.instance.fetchText(name, null);
		if(html==null) return null;

		String date = extractBetween(html, "Last Update", "</div>");
		date = cleanHtml(date);
		// Set to an empty string, not null, when the update date is missing.
		cacheKey = date==null? "" : toIsoDate(date);

		html = extractBetween(html, "Graph</th>", "</table>");
		if(html==null) return null;

		String h1[] = html.split("<tr");
		for(String row : h1) {
			// Thousands separators go first, so 15,234.50 becomes 15234.50.
			row = row.replaceAll(",", "");
			// Column 1 is the code, 2 the unit, 4 the buy and 3 the sell value.
			RateElement el = parseRow(row, 1, 2, 4, 3);			
			if(el==null) continue;
			ret.put(el.currency +"/"+ prefix, el);
		}
		return ret;
	}
}
