/*
 * Scrapes the configured exchange-rate page into RateElements keyed 'XXX/IDR'. The constructor
 * sets metadata, the date format and the code list, and registers a content loader when a remote
 * config exists. fetchRates reads the update date, isolates the table after its 'Graph' header,
 * and passes each row to parseRow.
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
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class IdrRateSource extends BaseRateSource {

	public IdrRateSource() {
		sourceKey = "idr";
		fullNameRes = R.string.source_idr_full;
		flagRes = R.drawable.flag_idr;
		continentRes = R.string.continent_asia;
		currencyCode = "IDR";
		inverted = true;
		bankName = "Bank Indonesia";
		defaultPair = "USD/"+ currencyCode;
		url = "https://www.bi.go.id/en/statistik/informasi-kurs/transaksi-bi/Default.aspx";
		siteUrl = "https://www.bi.go.id/";
		dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
		supportedCodes = "AUD/BND/CAD/CHF/CNY/CNH/DKK/EUR/GBP/HKD/JPY/KRW/KWD/LAK/MYR/NOK/NZD/PGK/PHP/SAR/SEK/SGD/THB/USD/VND/AED";
		// Without CurrencyHelper.adConfig no listener is registered.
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

		String date = extractBetween(html, "Last Update", "</div>");
		date = cleanHtml(date);
		// A missing date leaves rateDate as an empty string rather than null.
		rateDate = date==null? "" : parseDate(date);

		html = extractBetween(html, "Graph</th>", "</table>");
		if(html==null) return null;

		String h1[] = html.split("<tr");
		for(String row : h1) {
			// Thousands separators are removed so that '15,234.50' becomes '15234.50'.
			row = row.replaceAll(",", "");
			// Buy is read from cell 4 and sell from cell 3, the reverse of their column order.
			RateElement el = parseRow(row, 1, 2, 4, 3);			
			if(el==null) continue;
			ret.put(el.currency +"/"+ currencyCode, el);
		}
		return ret;
	}
}
