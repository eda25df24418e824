/*
 * Reads an XML rate feed and returns RateElements keyed 'XXX/JMD'. Unlike the HTML sources, it
 * extends RateSource and works on a parsed element. parseValue uses the columns array to supply
 * the rate date, and the rates come from splitting the first item's description text into tokens.
 */
package app.rates2;

import com.lanrevo.android.currencytable.R;

import com.google.firebase.database.FirebaseDatabase;
import app.core.ValueHolder;
import app.currencytable.CurrencyHelper;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;
import app.content.ContentLoader;
import rates.source.RateSource;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class JmdRateSource extends RateSource {

	public JmdRateSource() {
		sourceKey = "jmd";
		fullNameRes = R.string.source_jmd_full;
		flagRes = R.drawable.flag_jmd;
		continentRes = R.string.continent_america;
		currencyCode = "JMD";
		inverted = true;
		bankName = "Bank of Jamaica";
		defaultPair = "USD/"+ currencyCode;
		url = "https://boj.org.jm/feed/?feed=fxrates";
		siteUrl = "https://www.boj.org.jm/";
		columns = new String[]{"pubDate", "item", "description", "1", "description", "description", "pubDate"};
		dateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
		// This string also drives token separation in fetchRates, so each code listed here is
		// split out of the description text.
		supportedCodes = "USD/CAD/GBP/EUR";
		FirebaseDatabase ac = CurrencyHelper.adConfig;
		if(ac!=null) {
			loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", ac);
			loader.addValueEventListener(new ValueHolder(15, this));
		}
	}

	@Override
	public final Map fetchRates() {
		Map rv = new HashMap();
		Element doc = HttpFetcher.instance.fetchXml(url);
		if(doc!=null) {
			rateDate = parseValue(doc, columns, flags);
			NodeList nodes = doc.getElementsByTagName("item");
			Element item = (Element)nodes.item(0);
			nodes = item.getElementsByTagName("description");
			String detail = nodes.item(0).getTextContent();
			if(detail==null) return null;
			// Removing the 'Buying Rate' and 'Selling' labels leaves each currency followed by its
			// numbers, separated by spaces.
			detail = detail.trim().replaceAll(" Buying Rate ", " ").replaceAll(" Selling ", " ");
			// separate the currency codes so that every rate takes four tokens
			String codes[] = this.supportedCodes.split("/");
			for(String c : codes) {
				// Padding each code with spaces splits run-together text such as 'USD155.20' into
				// 'USD 155.20'.
				detail = detail.replace(c, " "+ c +" ").replace("  ", " ");
			}
			String c[] = detail.trim().split(" ");
			// Each group of four tokens is read as code, buy, an unused token, and sell, with
			// semicolons removed. For example, 'USD 155.20; x 158.40;' gives buy 155.20 and sell
			// 158.40.
			for(int i=0; i<c.length; i+=4) {
				RateElement el = new RateElement(c[i], "1", c[i+1].replace(";", ""), c[i+3].replace(";", ""));
				rv.put(el.currency +"/"+ currencyCode, el);
			}
		}
		return rv;
	}
}
