/*
 * Reads one Banco de México answer, takes the rate date from its "date" field, then for every
 * codeAliases key finds the first occurrence in the text and reads the value after it. Each found
 * value becomes a rate element with nominal 1 keyed "CODE/MXN". Keys that are absent, or whose
 * value has no closing "<", are skipped, so the map can be empty. A failed download gives null.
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
import com.google.firebase.database.FirebaseDatabase;

/**
 * Banco de México: each codeAliases key is found in the answer and the value after it is read.
 */
public final class MexicoRateSource extends AbstractRateSource {

	public MexicoRateSource() {
		sourceKey = "mxn";
		fullNameRes = R.string.source_mxn_full;
		flagRes = R.drawable.flag_mxn;
		continentRes = R.string.continent_america;
		currencyCode = "MXN";
		bankName = "Banco de México";
		defaultPair = "USD/" + currencyCode;
		url = "https://www.banxico.org.mx/tipcamb/datosieajax?accion=dato&idSeries=SF43718&decimales=4&fecha=";
		siteUrl = "https://www.banxico.org.mx/";
		dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		// Keys are the texts searched for in the answer, values the codes reported for them.
		codeAliases = new HashMap<>();
		codeAliases.put("SF43718", "USD");
		codeAliases.put("EURO_DATO", "EUR");
		codeAliases.put("YEN_DATO", "JPY");
		codeAliases.put("LIBRA_DATO", "CAD");
		supportedCodes = "USD/EUR/JPY/CAD";
		FirebaseDatabase config = CurrencyHelper.adConfig;
		if(config != null) {
			loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", config);
			loader.addValueEventListener(new ValueHolder(15, this));
		}
	}

	@Override
	public Map<String, RateElement> fetchRates() {
		String content = HttpFetcher.instance.fetchText(url, null);
		if(content == null) {
			return null;
		}
		// "date":"dd/MM/yyyy"
		rateDate = parseDate(CurrencyRates.extractBetween(content, "\"date\":\"", "\""));
		Map<String, RateElement> out = new HashMap<>();
		// Iteration order is undefined, but each alias is handled on its own.
		for(Map.Entry<String, String> alias : codeAliases.entrySet()) {
			int p = content.indexOf(alias.getKey());
			if(p < 0) {
				continue;
			}
			// the value starts two characters after the key and ends before the next "<"
			String rate = content.substring(p + alias.getKey().length() + 2);
			p = rate.indexOf("<");
			if(p < 0) {
				continue;
			}
			// No sell rate is passed, and the value is trimmed of surrounding spaces.
			RateElement rateElement = new RateElement(alias.getValue(), "1", rate.substring(0, p).trim());
			out.put(rateElement.currency + "/" + currencyCode, rateElement);
		}
		return out;
	}
}
