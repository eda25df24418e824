/*
 * Scrapes Uruguayan peso rates from an HTML page rather than an API. The text between two markers
 * is cut into blocks at each "<div id='". The flag image name in each block gives a currency code,
 * and the spans of its info div give either a rate or, for a short flag name, the page date.
 * Entries are stored through ContentLoader.putRate. Null is returned when the fetch fails or the
 * container markers are not found.
 */
package app.rates3;

import com.lanrevo.android.currencytable.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.currencytable.CurrencyHelper;
import app.currencytable.CurrencyRates;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;
import app.rates2.BaseRateSource;
import com.google.firebase.database.FirebaseDatabase;
import app.content.ContentLoader;

public final class UruguayRateSource extends BaseRateSource {

	public UruguayRateSource() {
		sourceKey = "uyu";
		fullNameRes = R.string.source_uyu_full;
		flagRes = R.drawable.flag_uyu;
		continentRes = R.string.continent_america;
		currencyCode = "UYU";
		bankName = "Banco Central del Uruguay";
		defaultPair = "USD/" + currencyCode;
		url = "https://www.bcu.gub.uy/Paginas/Default.aspx";
		siteUrl = "https://www.bcu.gub.uy/";
		dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		supportedCodes = "USD/EUR/ARS/BRL";
		FirebaseDatabase config = CurrencyHelper.adConfig;
		if(config != null) {
			loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", config);
			loader.addValueEventListener(new app.core.ValueHolder(15, this));
		}
	}

	@Override
	public final Map fetchRates() {
		final Map<String, RateElement> out = new HashMap<>();
		String html = HttpFetcher.instance.fetchText(url, null);
		if(html != null) {
			// A null result, checked below, makes the whole fetch return null rather than an empty
			// map.
			String substring = CurrencyRates.extractBetween(html, "cotizaciones-container\">", "link-container");
			if(substring != null) {
				String[] currs = substring.split("<div id='");
				for(String curr : currs) {
					// The .png extension is tried in lower case first, then in upper case.
					String flg = CurrencyRates.extractBetween(curr, "/flag-", ".png");
					if(flg == null) {
						flg = CurrencyRates.extractBetween(curr, "/flag-", ".PNG");
					}
					if(flg != null) {
						// For example, "/flag-usd.png" gives "USD".
						String from = flg.toUpperCase(Locale.ROOT);
						String div = CurrencyRates.extractBetween(curr, "<div class=\"info\">", "</div>");
						if(div != null) {
							// At least two parts are needed: span[0] is the text before the first
							// closing tag and span[1] the text after it.
							String[] span = div.split("</span>");
							if(span.length > 1) {
								// an entry without a currency code carries the date
								if(from.length() < 3) {
									rateDate = parseDate(cleanHtml(span[0]));
								}
								else {
									String text = cleanHtml(span[1]);
									// Entries whose rate text cleans to nothing are skipped.
									if(!text.isEmpty()) {
										RateElement rateElement = new RateElement(from, "1", text);
										// The builder already holds "CODE/" and is passed with
										// currencyCode and the output map.
										ContentLoader.putRate(new StringBuilder().append(rateElement.currency).append("/"), currencyCode, out, rateElement);
									}
								}
							}
						}
					}
				}
				return out;
			}
		}
		return null;
	}


}
