/*
 * Scrapes the configured exchange-rates page and returns RateElements keyed 'XXX/XCD', each with
 * unit "1" and a single rate. Each page item carries a title naming a country or currency, which
 * fetchRates upper-cases and looks up in codeAliases. Items whose name is not in the map are
 * dropped, so the aliases decide which currencies appear. The rate date is read from the
 * rates-date div.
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

public final class XcdRateSource extends BaseRateSource {

	public XcdRateSource() {
		sourceKey = "xcd";
		fullNameRes = R.string.source_xcd_full;
		flagRes = R.drawable.flag_xcd;
		continentRes = R.string.continent_america;
		currencyCode = "XCD";
		bankName = "Eastern Caribbean Central Bank";
		defaultPair = "USD/"+ currencyCode;
		url = "https://www.eccb-centralbank.org/exchange-rates"; 
		siteUrl = "https://www.eccb-centralbank.org/";
		dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
		// Keys are upper case because the lookup upper-cases the title. Several spellings map to
		// the same code, so either the country or the currency name matches.
		HashMap<String, String> cache = codeAliases = new HashMap<>();
		cache.put("UNITED ARAB EMIRATES DIRHAM", "AED");
		cache.put("AUSTRALIA", "AUD");
		cache.put("AUSTRALIAN DOLLAR", "AUD");
		cache.put("BARBADOS", "BBD");
		cache.put("BARBADOS DOLLAR", "BBD");
		cache.put("BELIZE", "BZD");
		cache.put("BELIZE DOLLAR", "BZD");
		cache.put("CANADA", "CAD");
		cache.put("CANADIAN DOLLAR", "CAD");
		cache.put("SWITZERLAND", "CHF");
		cache.put("SWISS FRANC", "CHF");
		cache.put("CHINESE YUAN", "CNY");
		cache.put("DENMARK", "DKK");
		cache.put("DANISH KRONE", "DKK");
		cache.put("EUROPE", "EUR");
		cache.put("EURO", "EUR");
		cache.put("UNITED KINGDOM", "GBP");
		cache.put("POUND STERLING", "GBP");
		cache.put("GUYANA", "GYD");
		cache.put("GUYANA DOLLAR", "GYD");
		cache.put("JAMAICA", "JMD");
		cache.put("JAMAICAN DOLLAR", "JMD");
		cache.put("JAPAN", "JPY");
		cache.put("JAPANESE YEN", "JPY");
		cache.put("S. KOREA", "KRW");
		cache.put("SOUTH KOREAN WON", "KRW");
		cache.put("SOUTH KOREA", "KRW");
		cache.put("KUWAIT", "KWD");
		cache.put("KUWAITI DINAR", "KWD");
		cache.put("NORWAY", "NOK");
		cache.put("NOWEGIAN KRONE", "NOK");
		cache.put("NORWEGIAN KRONE", "NOK");
		cache.put("NEW ZEALAND", "NZD");
		cache.put("NEW ZEALAND DOLLAR", "NZD");
		cache.put("SWEDEN", "SEK");
		cache.put("SWEDISH KRONA", "SEK");
		cache.put("TRINIDAD AND TOBAGO DOLLAR", "TTD");
		cache.put("TRINIDAD AND TOBAGO", "TTD");
		cache.put("TRINIDAD", "TTD");
		cache.put("US DOLLAR", "USD");
		cache.put("UNITED STATES DOLLAR", "USD");
		cache.put("UNITED STATES", "USD");
		cache.put("VENEZUELA", "VED");
		cache.put("VENEZUELAN BOLIVAR", "VED");
		// Codes that exist only in codeAliases, such as AED, CNY and VED, can still appear in the
		// map fetchRates returns.
		supportedCodes = "AUD/BBD/BZD/CAD/CHF/DKK/EUR/GBP/JPY/KRW/KWD/NOK/NZD/SEK/USD/JMD/GYD/TTD";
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
		if(html == null) return null;

		String date = extractBetween(html, "<div class=\"rates-date\">", "<div");
		if(date != null) date = cleanHtml(date);
		// A missing date block leaves rateDate as an empty string.
		rateDate = date == null ? "" : parseDate(cleanHtml(date));

		// The end marker repeats the start marker, so the block runs from the first data div up to
		// the next one.
		html = extractBetween(html, "<div class=\"exchange-rates-data", "<div class=\"exchange-rates-data");
		if(html == null) return null;

		// Each piece after this split is one item's markup.
		String h1[] = html.split("<div class=\"exchange-rates-item");
		for(String h2 : h1) {
			String ccy = extractBetween(h2, " title=\"", "\"");
			if(ccy!=null) {
				// Locale.ROOT makes a title such as 'Euro' match the key 'EURO' whatever the
				// device locale.
				ccy = ccy.trim().toUpperCase(Locale.ROOT);
				String code = (String)codeAliases.get(ccy);
				if(code!=null) {
					// The rate is the raw inner text of the value div and is not passed through
					// cleanHtml.
					String rate = extractBetween(h2, "<div class=\"value\">", "</div>");
					RateElement el = new RateElement(code, "1", rate);
					ret.put(code +"/"+ currencyCode, el);
				}
			}
		}
		return ret;
	}
}
