/*
 * Reads the Central Bank of Myanmar RSS feed as XML, takes the date from the first pubDate
 * element, and builds one rate element per item from the words of its description. The private
 * text helper returns the trimmed text of an element's first descendant with a given tag, or null,
 * so items without a description are skipped. The result is null only when the feed can't be
 * fetched.
 */
package app.rates3;

import com.lanrevo.android.currencytable.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.content.ContentLoader;
import app.core.ValueHolder;
import app.currencytable.CurrencyHelper;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Central Bank of Myanmar's RSS feed: unit, code and rate are words of each item's description.
 */
public final class MyanmarRateSource extends AbstractRateSource {

	public MyanmarRateSource() {
		sourceKey = "mmk";
		fullNameRes = R.string.source_mmk_full;
		flagRes = R.drawable.flag_mmk;
		continentRes = R.string.continent_asia;
		currencyCode = "MMK";
		bankName = "Central Bank of Myanmar";
		defaultPair = "USD/" + currencyCode;
		url = "https://forex.cbm.gov.mm/index.php/fxfeed/rss";
		siteUrl = "https://www.cbm.gov.mm/";
		// Locale.ENGLISH lets day and month names parse whatever the device language.
		dateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
		supportedCodes = "USD/EUR/SGD/GBP/CHF/JPY/AUD/BDT/BRL/BND/KHR/CAD/CNY/CZK/DKK/EGP/HKD/INR/IDR/ILS/KES/KRW/"
				+ "KWD/LAK/MYR/NPR/NZD/NOK/PKR/PHP/RUB/SAR/RSD/ZAR/LKR/SEK/THB/VND";
		FirebaseDatabase config = CurrencyHelper.adConfig;
		if(config != null) {
			loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", config);
			loader.addValueEventListener(new ValueHolder(15, this));
		}
	}

	@Override
	public Map<String, RateElement> fetchRates() {
		Element root = HttpFetcher.instance.fetchXml(url);
		if(root == null) {
			return null;
		}
		// getElementsByTagName returns matches in document order, so the first pubDate anywhere
		// under the root is used.
		rateDate = parseDate(text(root, "pubDate"));
		Map<String, RateElement> out = new HashMap<>();
		NodeList items = root.getElementsByTagName("item");
		for(int i = 0; i < items.getLength(); i++) {
			String description = text((Element) items.item(i), "description");
			if(description == null) {
				continue;
			}
			// "1 USD = 1,234.50 ..."
			String[] words = description.split(" ");
			if(words.length > 3) {
				// Tracing "1 USD = 1,234.50": words[0] "1" is the unit, words[1] "USD" is the code
				// and key, and words[3] becomes "1234.50".
				out.put(words[1] + "/" + currencyCode, new RateElement(words[1], words[0], words[3].replace(",", "")));
			}
		}
		return out;
	}

	private static String text(Element element, String tag) {
		NodeList nodes = element.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
	}
}
