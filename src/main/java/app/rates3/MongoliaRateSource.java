/*
 * Downloads the Mongolbank daily official rate page, keeps the text from the date span up to the
 * first script tag, and reads the date from it. The rates come from the part after the first
 * "<ul". Each "<tr" row there is handed to the inherited parseRow, and every non-null result is
 * stored as "CODE/MNT". Null is returned when the date-to-script slice can't be cut out.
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

public final class MongoliaRateSource extends BaseRateSource {

	public MongoliaRateSource() {
		sourceKey = "mnt";
		fullNameRes = R.string.source_mnt_full;
		flagRes = R.drawable.flag_mnt;
		continentRes = R.string.continent_asia;
		currencyCode = "MNT";
		bankName = "Монголбанк";
		defaultPair = "USD/" + currencyCode;
		url = "https://www.mongolbank.mn/eng/dblistofficialdailyrate.aspx";
		siteUrl = "https://www.mongolbank.mn/";
		// month and day may have one or two digits
		dateFormat = new SimpleDateFormat("yyyy.M.d", Locale.ENGLISH);
		codeAliases = new HashMap<>();
		// The page's "SDR" is listed under XDR.
		codeAliases.put("SDR", "XDR");
		supportedCodes = "USD/EUR/JPY/CHF/SEK/GBP/BGN/HUF/EGP/INR/HKD/RUB/KZT/CNY/KRW/KPW/CAD/AUD/CZK/TWD/THB/IDR/MYR/SGD/AED/KWD/NZD/DKK/PLN/UAH/NOK/NPR/ZAR/TRY/XAU/XAG/XDR/VND";
		FirebaseDatabase config = CurrencyHelper.adConfig;
		if(config != null) {
			loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", config);
			loader.addValueEventListener(new ValueHolder(15, this));
		}
	}

	@Override
	public Map<String, RateElement> fetchRates() {
		String html = HttpFetcher.instance.fetchText(url, null);
		// the date span, then the rates list
		String content = CurrencyRates.extractBetween(html, "<span id=\"ContentPlaceHolder1_lblDate", "<script");
		if(content == null) {
			return null;
		}
		// The date is the text between the span's closing ">" and the next "<".
		rateDate = parseDate(CurrencyRates.extractBetween(content, ">", "<"));
		String[] lists = content.split("<ul");
		// Without a "<ul" the rows come from "", giving an empty map rather than null.
		content = lists.length > 1 ? lists[1] : "";
		Map<String, RateElement> out = new HashMap<>();
		for(String row : content.split("<tr")) {
			// "2,845.50" becomes "2845.50"
			RateElement rateElement = parseRow(row.replace(",", ""), 2, -1, 3, -1);
			// Rows that parseRow can't read give null and are dropped.
			if(rateElement != null) {
				out.put(rateElement.currency + "/" + currencyCode, rateElement);
			}
		}
		return out;
	}
}
