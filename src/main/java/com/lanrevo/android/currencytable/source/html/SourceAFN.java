/*
 * Scrapes the central bank's rate page for the last-update date and the table after the "Currency"
 * header. Each row becomes a RateElement keyed as code/AFN. Row labels mix names and symbols, and
 * mapChange turns them into ISO codes. The constructor also subscribes a MyValueEventListener to
 * "afn-content" when Helps.DATABASE is set.
 */
package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceAFN extends SourceHtml {

	public SourceAFN() {
		super();
		this.sourceKey = "afn";
		fullNameId = R.string.source_afn_full;
		flagId = R.drawable.flag_afn;
		continentId = R.string.continent_asia;
		homeCurrency = "AFN"; // can be 3 letters ISO 4217 code
		hasBuySell = true;
		origName = "دافغانستان بانک";
		defaultFromto = "USD" + "/" + homeCurrency;

		url = "https://dab.gov.af/exchange-rates";
		link = "https://dab.gov.af/";
		sdfIn = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
		
		// Keys are the labels exactly as the page prints them, symbol included; for example "EURO"
		// followed by the euro sign maps to EUR.
		mapChange = new HashMap<String, String>();
		mapChange.put("USD$", "USD");
		mapChange.put("EURO" + '\u20AC', "EUR");
		mapChange.put("POUND\u00A3", "GBP");
		mapChange.put("SWISS\u20A3", "CHF");
		mapChange.put("INDIAN Rs.", "INR");
		mapChange.put("IRAN Toman", "IRR");
		mapChange.put("CNY\u00A5", "CNY");
		mapChange.put("SAUDI RIYAL", "SAR"); 
		mapChange.put("UAE DIRHAM", "AED");  
		mapChange.put("PAKISTAN Rs.", "PKR");

		currencies = ("USD/EUR/GBP/CHF/INR/IRR/CNY/SAR/AED/PKR");

		if (Helps.DATABASE != null) {
			myRef = Helps.DATABASE.getReference(sourceKey + "-content");
			myRef.addValueEventListener(new MyValueEventListener(this));
		}
	}

	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> mapElements = new HashMap<>();

		String content = UrlContent.getInstance().readContent(this.getUrl());
		if (content == null) {
			return null;
		}
		// The date is read from the page text, unlike the sources that stamp the time of the
		// fetch.
		datetime = getDatetime(content);

		String substring = getSubstring(content, "Currency</th>", "</table>");
		if (substring == null) {
			return null;
		}
		String[] lines = substring.split("<tr");
		
		// The split must give more than five pieces; a shorter table returns an empty map, not
		// null.
		if (lines.length > 5) { // skip tables with too few rows
			for (String line : lines) {
				RateElement rateElement = getRateElement(line, 1, -1, 5, -1, 4);
				if (rateElement != null) {
					// The IRR row is stored with nominal 10, so its rate is taken as the price of
					// 10 units.
					if ("IRR".equals(rateElement.currency)) {
						rateElement.nominal = "10";
					}
					mapElements.put(rateElement.currency + "/" + homeCurrency, rateElement);
				}
			}
		}

		return mapElements;
	}

	protected String getDatetime(String content) {
		// Takes the text between ">Last updated: " and the next '<'. The null check follows
		// stripAllHtml, so a missing marker ends as an empty string only if that call passes null
		// through.
		String datetime = getSubstring(content, ">Last updated: ", "<");
		datetime = stripAllHtml(datetime);
		if (datetime == null) {
			return "";
		}
		return formatDatetime(datetime);
	}
}
