/*
 * Reads the XML feed of Malaysia's central bank into rates keyed "x/MYR", taking the unit from
 * each item's title and the date from the feed's dc:date. The constructor sets the source's
 * fields, maps SDR to XDR, and hooks the "myr-content" node when CurrencyHelper.adConfig is set.
 * The private text helper does every element lookup.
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
 * Bank Negara Malaysia's RSS feed: one item per currency, the unit is read from the title
 * ("... = 100 JPY").
 */
public final class MalaysiaRateSource extends AbstractRateSource {

	public MalaysiaRateSource() {
		sourceKey = "myr";
		fullNameRes = R.string.source_myr_full;
		flagRes = R.drawable.flag_myr;
		continentRes = R.string.continent_asia;
		currencyCode = "MYR";
		bankName = "Bank Negara Malaysia";
		defaultPair = "USD/" + currencyCode;
		url = "https://www.bnm.gov.my/index.php?tpl=fxrates.tsl";
		siteUrl = "https://www.bnm.gov.my/";
		// Parsing stops after the seconds, so any zone written after them is ignored.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
		codeAliases = new HashMap<>();
		codeAliases.put("SDR", "XDR");
		supportedCodes = "AUD/BND/CAD/KHR/CNY/EUR/HKD/IDR/JPY/KRW/PHP/SAR/SGD/CHF/TWD/THB/GBP/USD/VND/XDR/NZD/MMK/INR/AED/PKR/NPR/EGP";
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
		// With the parser factory's default settings, which are not namespace-aware, names such as
		// "dc:date" and "cb:value" are matched by the prefixed tag exactly as written.
		rateDate = parseDate(text(root, "dc:date"));
		Map<String, RateElement> out = new HashMap<>();
		NodeList items = root.getElementsByTagName("item");
		for(int i = 0; i < items.getLength(); i++) {
			Element item = (Element) items.item(i);
			String code = text(item, "cb:baseCurrency");
			String title = text(item, "title");
			String value = text(item, "cb:value");
			if(code == null || code.isEmpty() || title == null || value == null) {
				continue;
			}
			if(codeAliases.get(code) != null) {
				code = codeAliases.get(code);
			}
			// the unit is the word after "= "
			int begin = title.indexOf("= ") + 2;
			int end = title.indexOf(" ", begin);
			String unit = end > begin ? title.substring(begin, end) : "1";
			out.put(code + "/" + currencyCode, new RateElement(code, unit, value));
		}
		return out;
	}

	/**
	 * Returns the trimmed text of the first descendant with this tag, or null when there is none.
	 */
	private static String text(Element element, String tag) {
		NodeList nodes = element.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
	}
}
