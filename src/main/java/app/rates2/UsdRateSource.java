/*
 * Scrapes a foreign-exchange release page and returns RateElements whose keys put either USD or
 * the foreign currency first. Country names in the row header are turned into ISO codes through
 * codeAliases, and a row's asterisk decides the key direction. The release date is converted from
 * its long form to MM/dd/yyyy.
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

public final class UsdRateSource extends BaseRateSource {

	/**
	 * Static, so every instance shares it as the output format passed to reformatDate.
	 */
	public static final SimpleDateFormat usDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);

	public UsdRateSource() {
		sourceKey = "usd";
		fullNameRes = R.string.source_usd_full;
		flagRes = R.drawable.flag_usd;
		continentRes = R.string.continent_america;
		currencyCode = "USD";
		mode = 3;
		bankName = "U.S. Federal Reserve System";
		defaultPair = "EUR/"+ currencyCode;
		url = "https://www.federalreserve.gov/releases/H10/current/";
		siteUrl = "https://www.federalreserve.gov/";
		// Starred keys keep the '*' so they match the header text; those same rows become
		// 'XXX/USD' keys in fetchRates.
		HashMap<String, String> cache = codeAliases = new HashMap<>();
		cache.put("*AUSTRALIA", "AUD");
		cache.put("BRAZIL", "BRL");
		cache.put("CANADA", "CAD");
		cache.put("CHINA, P.R.", "CNY");
		cache.put("DENMARK", "DKK");
		cache.put("*EMU MEMBERS", "EUR");
		cache.put("HONG KONG", "HKD");
		cache.put("INDIA", "INR");
		cache.put("JAPAN", "JPY");
		cache.put("MALAYSIA", "MYR");
		cache.put("MEXICO", "MXN");
		cache.put("*NEW ZEALAND", "NZD");
		cache.put("NORWAY", "NOK");
		cache.put("SINGAPORE", "SGD");
		cache.put("SOUTH AFRICA", "ZAR");
		cache.put("SOUTH KOREA", "KRW");
		cache.put("SRI LANKA", "LKR");
		cache.put("SWEDEN", "SEK");
		cache.put("SWITZERLAND", "CHF");
		cache.put("TAIWAN", "TWD");
		cache.put("THAILAND", "THB");
		cache.put("*UNITED KINGDOM", "GBP");
		cache.put("VENEZUELA", "VED");
		dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
		// Entries are 'base;quote' pairs separated by '/'. The starred countries appear as XXX;USD
		// and the rest as USD;XXX.
		supportedCodes = "AUD;USD/EUR;USD/NZD;USD/GBP;USD/USD;BRL/USD;CAD/USD;CNY/USD;DKK/USD;HKD/USD;INR/USD;JPY/USD;MYR/USD;MXN/USD;NOK/USD;ZAR/USD;SGD/USD;KRW/USD;LKR/USD;SEK/USD;CHF/USD;TWD/USD;THB/USD;VED";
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
		if(html!=null) {
			String s = extractBetween(html, "<div class=\"dates\">Release Date:", "<");
			// The raw extracted text stays in rateDate unless reformatting replaces it.
			rateDate = s;
			if(s!=null) {
				s = s.trim();
				rateDate = reformatDate(s, dateFormat, usDateFormat);
			}

			// The rate rows lie between the end of the table head and the next th that has a class
			// attribute.
			s = extractBetween(html, "</thead>", "<th class=");
			if(s!=null) {
				String sarr[] = s.split("</tr>");
				for(String row : sarr) {
					RateElement el = null;
					// take the rightmost column with a value, skipping "ND" entries
					for(int i=6; i>1; i--) {
						// The currency comes from index 0, the row header before the first '<td'.
						// If cell 6 is 'ND' and cell 5 is '1.3456', the loop settles on 1.3456.
						el = parseRow(row, 0, -1, i, -1);						
						if(el!=null && "ND".equals(el.rate)) el = null;
						if(el!=null) break;
					}
					// Rows without any usable value, such as header fragments, are dropped.
					if(el == null) continue;
					// rows marked with '*' are quoted the other way round
					if(row.contains("*"))
						ret.put(el.currency +"/"+ currencyCode, el);
					else
						ret.put(currencyCode +"/"+ el.currency, el);
				}
				return ret;
			}
		}
		// A failed download or a missing table gives null, not an empty map.
		return null;
	}
}
