/*
 * Scrapes the configured home page for its rate widgets and returns RateElements keyed 'XXX/XAF'
 * with buy and sell values. fetchRates cuts the block from the first taux_de_change div to the
 * 'date_source_taux' marker. It then splits that block into widgets and each widget into divs,
 * picking out the currency, middle and right values by their markers.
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

/**
 * XAF Rates
 */
public final class XafRateSource extends BaseRateSource {

	public XafRateSource() {
		sourceKey = "xaf";
		fullNameRes = R.string.source_xaf_full;
		flagRes = R.drawable.flag_xaf;
		continentRes = R.string.continent_africa;
		currencyCode = "XAF";
		bankName = "Banque des \u00c9tats de l'Afrique centrale (BEAC)";
		defaultPair = "EUR/"+ currencyCode;
		inverted = true;
		url = "https://www.beac.int/";
		siteUrl = "https://www.beac.int/";
		dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		supportedCodes = "EUR/CHF/GBP/CAD/JPY/CNY/USD/ZAR/MAD/AED/DKK/SAR/SEK";
		FirebaseDatabase ac = CurrencyHelper.adConfig;
		if(ac!=null) {
			loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", ac);
			loader.addValueEventListener(new ValueHolder(15, this));
		}
	}

	@Override
	public final Map fetchRates() {
		Map rv = new HashMap();
		String html = HttpFetcher.instance.fetchText(url, null);
		if(html==null) return null;

		// The date text runs from the label to the next period.
		String date = extractBetween(html, "Date de valeur : ", ".");
		rateDate = parseDate(date);

		html = extractBetween(html, "<div class=\"taux_de_change\"", "date_source_taux");
		if(html==null) return null;

		// Each piece after this split is one widget's markup; any piece missing one of the three
		// fields is skipped below.
		String h1[] = html.split("<div class=\"taux_de_change\"");
		for(String row : h1) {
			String h2[] = row.split("</div>");

			String currency = null, buy = null, sell = null;
			for(String s : h2) {
				if(s.contains("code_valeur")) {
					// The code is taken between the end of the inline style and the first '/', so
					// 'EUR/XAF' gives 'EUR'.
					currency = extractBetween(s, "px;\">", "/");
				}
				if(s.contains("\"middle\"")) {
					// The middle div carries buy and the right div carries sell; both are stripped
					// of tags.
					buy = cleanHtml(s);
				}
				if(s.contains("\"right\"")) {
					sell = cleanHtml(s);
				}
			}
			// Widgets whose buy value shows 'N/A' are omitted.
			if(currency!=null && buy!=null && sell!=null && !buy.contains("N/A")) {
				RateElement el = new RateElement(currency, "1", buy, sell);
				rv.put(el.currency +"/"+ this.currencyCode, el);
			}
		}
		return rv;
	}
}
