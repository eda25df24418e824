/*
 * Scrapes the home page at url into RateElement values against UGX. The constructor fills
 * codeAliases with both full currency names and short codes, all mapped to standard codes.
 * fetchRates reads rateDate from the currency header and parses the rows after the "Selling"
 * header, dropping thousands separators. It maps each parsed currency through codeAliases and
 * stores it under pairKey.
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

public final class UgandaRates extends BaseRateSource {

	public UgandaRates() {
		sourceKey = "ugx";
		fullNameRes = R.string.source_ugx_full;
		flagRes = R.drawable.flag_ugx;
		continentRes = R.string.continent_africa;
		currencyCode = "UGX";
		bankName = "Bank of Uganda";
		defaultPair = "USD/" + currencyCode;
		url = "https://www.bou.or.ug/bouwebsite/BOU-HOME/";
		siteUrl = "https://www.bou.or.ug/";
		dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

		HashMap<String, String> nameAliases = codeAliases = new HashMap<>();
		nameAliases.put("US Dollar", "USD");
		nameAliases.put("Pound Sterling", "GBP");
		nameAliases.put("Euro", "EUR");
		nameAliases.put("SDR", "XDR");
		nameAliases.put("Canadian Dollar", "CAD");
		nameAliases.put("Swiss Franc", "CHF");
		nameAliases.put("Swedish Krone", "SEK");
		nameAliases.put("Norwegian Krone", "NOK");
		nameAliases.put("Danish Krone", "DKK");
		nameAliases.put("New Zealand Dollar", "NZD");
		nameAliases.put("Australian Dollar", "AUD");
		nameAliases.put("Kenya Shilling", "KES");
		nameAliases.put("KSH", "KES");
		nameAliases.put("Tanzania Shilling", "TZS");
		nameAliases.put("TSH", "TZS");
		nameAliases.put("Japanese Yen", "JPY");
		supportedCodes = "USD/GBP/EUR/KES/TZS/ZAR";

		FirebaseDatabase cfg = CurrencyHelper.adConfig;
		if (cfg != null) {
			loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", cfg);
			loader.addValueEventListener(new ValueHolder(15, this));
		}
	}

	@Override
	public final Map<String, RateElement> fetchRates() {
		Map<String, RateElement> R = new HashMap<>();
		String html = HttpFetcher.instance.fetchText(url, null);
		if (html == null)
			return null;
		// The date is the header text after ">Currency". Parentheses are removed and cleanHtml is
		// applied before parsing with dd MMM yyyy.
		String cur = CurrencyRates.extractBetween(html, ">Currency", "<");
		rateDate = (cur == null) ? "" : parseDate(cleanHtml(cur.replace("(", "").replace(")", "")));
		// Only rows between the ">Selling<" header and the end of the table body are parsed. If
		// the header is missing, the method returns null after rateDate has already been set.
		html = CurrencyRates.extractBetween(html, ">Selling<", "</tbody>");
		if (html == null)
			return null;
		String[] rows = html.split("<tr");
		for (String row : rows) {
			// A row is kept only if it contains "(", and the row marked "(Average)" is dropped.
			if (!row.contains("(") || row.contains("(Average)")) {
				continue;
			}
			// Commas are removed from the whole row, so for example "3,750.25" becomes "3750.25".
			row = row.replace(",", "");
			RateElement re = parseRow(row, 1, -1, 2, 3);
			if (re == null)
				continue;
			if (re.rate == null || re.rate.length() <= 0)
				continue;
			// remap to true currency code
			String curValid = codeAliases.get(re.currency);
			if (curValid != null)
				re.currency = curValid;
			// A later row with the same pairKey replaces an earlier one.
			R.put(pairKey(re.currency), re);
		}
		return R;
	}
}
