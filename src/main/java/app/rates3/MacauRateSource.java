/*
 * Reads the first HTML table on Macao's monetary authority rate page, and keys each row whose code
 * is offered as "x/MOP". The constructor fills the source's fields and hooks the "mop-content"
 * node when CurrencyHelper.adConfig is set.
 */
package app.rates3;

import com.lanrevo.android.currencytable.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.content.ContentLoader;
import app.core.ValueHolder;
import app.currencytable.CurrencyHelper;
import app.currencytable.CurrencyRates;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;
import app.rates2.BaseRateSource;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Monetary Authority of Macao: a table of patacas per unit of each foreign currency, code in the
 * first cell and rate in the second.
 */
public final class MacauRateSource extends BaseRateSource {

	public MacauRateSource() {
		sourceKey = "mop";
		fullNameRes = R.string.source_mop_full;
		flagRes = R.drawable.flag_mop;
		continentRes = R.string.continent_asia;
		currencyCode = "MOP";
		bankName = "澳門金融管理局";
		defaultPair = "USD/" + currencyCode;
		url = "https://www.amcm.gov.mo/en/research-statistics/exchange-rates";
		siteUrl = "https://www.amcm.gov.mo/";
		supportedCodes = "USD/HKD/CNY/EUR/GBP/JPY/AUD/CAD/CHF/SGD/TWD/NZD/KRW/THB/MYR/PHP";
		FirebaseDatabase config = CurrencyHelper.adConfig;
		if(config != null) {
			loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", config);
			loader.addValueEventListener(new ValueHolder(15, this));
		}
	}

	@Override
	public Map<String, RateElement> fetchRates() {
		String html = HttpFetcher.instance.fetchText(url, null);
		// extractBetween passes a null page through, so a failed download and a page without a
		// table both give null rather than an empty map.
		String table = CurrencyRates.extractBetween(html, "<table", "</table>");
		if(table == null) {
			return null;
		}
		Map<String, RateElement> out = new HashMap<>();
		for(String row : table.split("<tr")) {
			RateElement rateElement = parseRow(row, 1, -1, 2, -1);
			// contains checks text, not whole entries, so a row is kept whenever its currency
			// string occurs anywhere in the "/"-separated list.
			if(rateElement != null && supportedCodes.contains(rateElement.currency)) {
				out.put(rateElement.currency + "/" + currencyCode, rateElement);
			}
		}
		// the page gives no date of its own: the rates are today's
		if(!out.isEmpty()) {
			rateDate = CurrencyRates.isoDateFormat.format(new Date());
		}
		return out;
	}
}
