/*
 * Swedish source that reads rates from a listing page. getElementsMap downloads getUrl, records
 * the date, and cuts the page at a content box. It then splits the box into fixed-height row divs
 * and parses each with getRateElementFromTr, using div as both tag names. Every parsed rate gets
 * nominal 100 and is keyed code/SEK. mapChange holds a single alias, AFA to AFN.
 */
package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceSEKold extends SourceHtml {

	public SourceSEKold() {
		this.sourceKey = "sek";
		this.fullNameId = R.string.source_sek_full;
		this.flagId = R.drawable.flag_sek;
		this.continentId = R.string.continent_europe;
		this.homeCurrency = "SEK";
		this.origName = "Sveriges Riksbank";
		this.defaultFromto = "USD/" + this.homeCurrency;
		this.url = "https://www.valuta.se/";
		this.link = "https://www.riksbank.se/";
		this.sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

		this.mapChange = new HashMap<>();
		this.mapChange.put("AFA", "AFN");

		this.pairsNotCheck = "SKK/SEK;EEK/SEK;LTL/SEK;LVL/SEK;" +
				"ALL/SEK;KWD/SEK;" +
				"AFN/SEK";
		this.currencies =
				"USD/EUR/CHF/NOK/" +
						"DKK/GBP/AUD/" +
						"BRL/HKD/INR/IDR/" +
						"ISK/JPY/CAD/CNY/KRW/MAD/MXN/NZD/PLN/RUB/SAR/" +
						"SGD/ZAR/THB/CZK/TRY/HUF/" +
						"AFN";
	}

	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> map = new HashMap<String, RateElement>();
		UrlContent uc = UrlContent.getInstance();
		String cont = uc.readContent(this.getUrl());
		if (cont == null)
			return null;

		this.datetime = getDatetime(cont);

		String[] tabCont1 = cont.split("<div class=\"contentbox width_6_nopadding\">");
		// Only the text after the first matching content box is searched; a page without that box
		// leaves an empty string to split.
		String tabCont2 = (tabCont1.length > 1) ? tabCont1[1] : "";
		String[] divs = tabCont2.split("<div style=\"height: 34px;");

		for (String div : divs) {
			RateElement r = getRateElementFromTr(div.trim(),
					"div", "div", 2, -1, 3, -1, -1);
			if (r != null) {
				// Every row is treated as a quote for 100 units, so a rate of 950 means 100 units
				// cost 950 SEK.
				r.nominal = "100";
				map.put(r.currency + "/" + SourceSEKold.this.homeCurrency, r);
			}
		}
		return map;
	}

	protected String getDatetime(String content) {
		// The date sits in the parentheses after Riksbanken; if that text is missing, an empty
		// string is returned.
		String datetime = getSubstring(content, "Riksbanken (", ")");
		if (datetime == null)
			return "";

		return formatDatetime(datetime);
	}

}
