/*
 * Scrapes the rate page of Madagascar's central bank. The rates come from the first table after
 * the text "Nombre USD", cut at "&copy;", and each row is keyed "x/MGA". The date comes from the
 * word after "Date du ".
 */
package app.rates3;

import com.lanrevo.android.currencytable.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.content.ContentLoader;
import app.core.ValueHolder;
import app.currencytable.CurrencyHelper;
import app.currencytable.CurrencyRates;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;
import app.rates2.BaseRateSource;
import com.google.firebase.database.FirebaseDatabase;

public final class MadagascarRateSource extends BaseRateSource {

	public MadagascarRateSource() {
		sourceKey = "mga";
		fullNameRes = R.string.source_mga_full;
		flagRes = R.drawable.flag_mga;
		continentRes = R.string.continent_africa;
		currencyCode = "MGA";
		bankName = "Banky Foiben'i Madagasikara";
		defaultPair = "USD/" + currencyCode;
		url = "http://www.banque-centrale.mg/index.php?id=m5_1_6";
		siteUrl = "http://www.banque-centrale.mg/";
		// two-digit year, French
		dateFormat = new SimpleDateFormat("dd/MM/yy", Locale.FRENCH);
		supportedCodes = "EUR/USD/GBP/CHF/JPY/CAD/DKK/NOK/SEK/DJF/XDR/MUR/ZAR/AUD/HKD/SGD/NZD/INR";
		FirebaseDatabase config = CurrencyHelper.adConfig;
		if(config != null) {
			loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", config);
			loader.addValueEventListener(new ValueHolder(15, this));
		}
	}

	@Override
	public Map<String, RateElement> fetchRates() {
		String html = HttpFetcher.instance.fetchText(url, null);
		// the rates table follows "Nombre USD"
		String table = CurrencyRates.extractBetween(html, "Nombre USD", "&copy;");
		// A failed download gives a null page, which extractBetween passes on, so that case and a
		// page without the marker both return null.
		if(table == null) {
			return null;
		}
		// The date runs to the next space and is parsed as dd/MM/yy in French. It is set before
		// any row is read, and without "Date du " rateDate becomes null.
		rateDate = parseDate(CurrencyRates.extractBetween(html, "Date du ", " "));
		String[] tables = table.split("<table");
		// tables[0] is the text before the first "<table". With no table, the empty string yields
		// no rows and the result is an empty map.
		table = tables.length > 1 ? tables[1] : "";
		Map<String, RateElement> out = new HashMap<>();
		for(String row : table.split("<tr")) {
			RateElement rateElement = parseRow(row, 1, -1, 2, -1);
			if(rateElement != null) {
				// "4 512.30" becomes "4512.30"
				rateElement.rate = rateElement.rate.replace(" ", "");
				out.put(rateElement.currency + "/" + currencyCode, rateElement);
			}
		}
		return out;
	}
}
