/*
 * Downloads the Mauritanian central bank's exchange-rate page, cuts out the part between the
 * exchange-rate and central-rate headings, and turns each table row into a rate element with unit,
 * buy and sell values keyed "CODE/MRU". The constructor fills the inherited description fields and
 * attaches a content loader only when a Firebase configuration exists. fetchRates returns null
 * when that block can't be cut out.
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

public final class MauritaniaRateSource extends BaseRateSource {

	public MauritaniaRateSource() {
		sourceKey = "mru";
		fullNameRes = R.string.source_mru_full;
		flagRes = R.drawable.flag_mru;
		continentRes = R.string.continent_africa;
		currencyCode = "MRU";
		inverted = true;
		bankName = "البنك المركزي الموريتاني";
		defaultPair = "USD/" + currencyCode;
		url = "https://www.bcm.mr/cours-de-change.html";
		siteUrl = "https://www.bcm.mr/";
		dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		supportedCodes = "EUR/USD/GBP/CHF/CAD/SEK/NOK/DKK/XOF/MAD/JPY/TND/DZD/LYD";
		// Without CurrencyHelper.adConfig this constructor creates no loader.
		FirebaseDatabase config = CurrencyHelper.adConfig;
		if(config != null) {
			loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", config);
			loader.addValueEventListener(new ValueHolder(15, this));
		}
	}

	@Override
	public Map<String, RateElement> fetchRates() {
		String html = HttpFetcher.instance.fetchText(url, null);
		// only the block between these two headings holds the rates
		String sub = CurrencyRates.extractBetween(html, ">COURS DE CHANGE ", "COURS CENTRAL ");
		if(sub == null) {
			return null;
		}
		// The date is the first word after "DU " in the block, read with the dd/MM/yyyy pattern.
		rateDate = parseDate(CurrencyRates.extractBetween(sub, "DU ", " "));
		Map<String, RateElement> out = new HashMap<>();
		for(String row : sub.split("<div class=\"rTableRow\">")) {
			// cells: unit, ..., code, buy, sell; the header row holds "CODE"
			String[] cells = row.split("<div ");
			// More than five pieces are required because cells[5] is read below.
			if(cells.length > 5 && !row.contains("CODE")) {
				// Code from cells[3], unit from cells[1], then buy and sell with spaces removed,
				// so "12 345.67" becomes "12345.67".
				RateElement rateElement = new RateElement(cleanHtml(cells[3]), cleanHtml(cells[1]),
						cleanHtml(cells[4]).replace(" ", ""), cleanHtml(cells[5]).replace(" ", ""));
				// A repeated code replaces the earlier row.
				out.put(rateElement.currency + "/" + currencyCode, rateElement);
			}
		}
		return out;
	}
}
