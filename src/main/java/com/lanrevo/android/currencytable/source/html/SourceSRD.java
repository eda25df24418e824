/*
 * Suriname source. getElementsMap downloads getUrl and cuts the rate table from the subheader cell
 * to the closing tbody. It reads the date from that table and parses each row with getRateElement,
 * passing it three cell positions. Rows labelled PER 100 get nominal 100. When Helps.DATABASE is
 * set, the constructor registers a MyValueEventListener on the srd-content reference.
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

public class SourceSRD extends SourceHtml {

	public SourceSRD() {
		this.sourceKey = "srd";
		this.fullNameId = R.string.source_srd_full;
		this.flagId = R.drawable.flag_srd;
		this.continentId = R.string.continent_america;
		this.homeCurrency = "SRD";
		this.origName = "Centrale Bank van Suriname";
		this.defaultFromto = "USD/" + this.homeCurrency;
		this.hasBuySell = true;
		this.url = "https://www.cbvs.sr/";
		this.link = "https://www.cbvs.sr/";
		// A Dutch locale lets the MMM pattern read the page's Dutch month abbreviations.
		this.sdfIn = new SimpleDateFormat("dd MMM yyyy", new Locale("nl", "NL"));

		this.currencies = "USD/EUR/GBP/ANG/AWG/BRL/" +
				"TTD/BBD/XCD/GYD/CNY";

		this.mapChange = new HashMap<>();
		// The page's XCG label is stored as ANG, which is the code listed in currencies.
		this.mapChange.put("XCG", "ANG");

		if (Helps.DATABASE != null) {
			myRef = Helps.DATABASE.getReference(this.sourceKey + "-content");
			myRef.addValueEventListener(new MyValueEventListener(this));
		}
	}

	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> map = new HashMap<String, RateElement>();
		UrlContent uc = UrlContent.getInstance();
		String cont = uc.readContent(SourceSRD.this.getUrl());
		if (cont == null)
			return null;

		String tableProds = getSubstring(cont, "<th class=\"subheader\">", "</tbody>");
		// A missing table gives an empty map, not null, so only a failed download reports null.
		if (tableProds == null)
			return map;

		this.datetime = getDatetime(tableProds);
		String[] trs = tableProds.split("<tr");

		for (String tr : trs) {
			// The marker is removed before parsing so it does not end up in the cell text; the
			// flag keeps track of it so the nominal can be set to 100 afterwards.
			boolean isPer100 = tr.contains("PER 100 ");
			if (isPer100)
				tr = tr.replace("PER 100 ", "");

			RateElement r = getRateElement(tr, 1, -1, 2, -1, 3);
			if (r != null) {
				if (isPer100) {
					r.nominal = "100";
				}
				map.put(r.currency + "/" + SourceSRD.this.homeCurrency, r);
			}
		}
		return map;
	}

	protected String getDatetime(String content) {
		// the page gives day and month only, so the current year is appended
		String datetime = stripAllHtml(getSubstring(content, "<span>", " - "));

		if (datetime == null)
			return "";

		return formatDatetimeOfThisYear(datetime);
	}

}
