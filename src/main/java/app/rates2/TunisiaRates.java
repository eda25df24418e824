/*
 * Scrapes the rate page at url into RateElement values against TND. fetchRates reads rateDate from
 * the "Journée du" text. It then parses each "<tr" piece of the table that starts at the "Valeur"
 * header. Every parsed row is stored with ContentLoader.putRate under its "CODE/" prefix.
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

public final class TunisiaRates extends BaseRateSource {

	public TunisiaRates() {
		sourceKey = "tnd";
		fullNameRes = R.string.source_tnd_full;
		flagRes = R.drawable.flag_tnd;
		continentRes = R.string.continent_africa;
		currencyCode = "TND";
		bankName = "البنك المركزي التونسي";
		defaultPair = "USD/" + currencyCode;
		url = "https://www.bct.gov.tn/bct/siteprod/cours.jsp";
		siteUrl = "https://www.bct.gov.tn/";
		dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

		codeAliases = new HashMap<>();
		codeAliases.put("MRO", "MRU");
		supportedCodes = "DZD/SAR/CAD/DKK/USD/GBP/JPY/MAD/NOK/SEK/CHF/KWD/AED/EUR/LYD/MRU/BHD/QAR/CNY/OMR";

		FirebaseDatabase cfg = CurrencyHelper.adConfig;
		if (cfg != null) {
			loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", cfg);
			loader.addValueEventListener(new ValueHolder(15, this));
		}
	}

	@Override
	public final Map<String, RateElement> fetchRates() {
		Map<String, RateElement> elements = new HashMap<>();
		// The charset is given explicitly here, while the other sources in this package pass null;
		// the date marker below contains an accented letter.
		String html = HttpFetcher.instance.fetchText(url, "iso-8859-1");
		if (html == null)
			return null;

		String date = CurrencyRates.extractBetween(html, "Journée du", "<");
		// cleanHtml and trim strip markup and spaces around the dd/MM/yyyy text. A missing marker
		// gives an empty rateDate.
		rateDate = (date == null) ? "" : parseDate(cleanHtml(date).trim());

		// Parsing starts after the ">Valeur<" header cell. Without that header the method returns
		// null after rateDate has already been set.
		String tblTop = CurrencyRates.extractBetween(html, ">Valeur<", "</tbody>");
		if (tblTop == null)
			return null;
		String[] rows = tblTop.split("<tr");
		for (String row : rows) {
			// Rows that parseRow cannot read come back null and are skipped.
			RateElement re = parseRow(row, 2, 3, 4, -1);
			if (re != null) {
				ContentLoader.putRate(new StringBuilder().append(re.currency).append("/"), currencyCode, elements, re);
			}
		}
		return elements;
	}
}
