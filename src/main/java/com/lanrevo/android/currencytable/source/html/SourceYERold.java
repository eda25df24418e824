/*
 * Reads an older report page of the same bank, under the same "yer" key as SourceYER. Rows come
 * from the first table after the ">The Exchange" heading, up to the next "</div>", and become
 * "CODE/YER" entries. The date follows a fixed label and is parsed with a weekday, month, day,
 * year pattern. mapChange holds short names mapped to ISO codes, and the constructor attaches a
 * "yer-content" listener when a database is present.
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

public class SourceYERold extends SourceHtml {
	public SourceYERold() {
		// Sharing sourceKey "yer" with SourceYER means both classes use the same "yer-content"
		// reference.
		sourceKey = "yer";
		fullNameId = R.string.source_yer_full;
		flagId = R.drawable.flag_yer;
		continentId = R.string.continent_asia;
		homeCurrency = "YER";
		origName = "البنك المركزي اليمني";
		hasBuySell = true;
		defaultFromto = "USD/" + homeCurrency;
		url = "https://www.centralbank.gov.ye/ReportExchange.aspx?KeyID=50&pid=46&lang=1&cattype=6";
		link = "https://www.centralbank.gov.ye/";
		sdfIn = new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.ENGLISH);

		mapChange = new HashMap<>();
		mapChange.put("Euro", "EUR");
		mapChange.put("SR", "SAR");
		mapChange.put("DH", "AED");
		mapChange.put("BDN", "BHD");
		mapChange.put("QRL", "QAR");
		mapChange.put("JD", "JOD");
		mapChange.put("TENJ", "JPY");
		mapChange.put("MDF", "MAD");
		mapChange.put("LBL", "LBP");
		mapChange.put("RMY", "CNY");

		// This list includes XAU, which SourceYER's list does not.
		currencies = "USD/GBP/EUR/SAR/KWD/AED/EGP/BHD/QAR/JOD/JPY/CHF/SEK/OMR/CNY/XAU";
		if (Helps.DATABASE != null) {
			myRef = Helps.DATABASE.getReference(sourceKey + "-content");
			myRef.addValueEventListener(new MyValueEventListener(this));
		}
	}

	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> r = new HashMap<>();
		String content = UrlContent.getInstance().readContent(getUrl());
		if (content == null) return null;
		datetime = getDatetime(content);
		String subst = getSubstring(content, ">The Exchange", "</div>");
		if (subst == null) return null;
		String[] tabs = subst.split("<table");
		// tabs[0] is the text before the first table, so tabs[1] is the first table; with no
		// table, an empty string yields no rows.
		subst = tabs.length > 1 ? tabs[1] : "";
		String[] lines = subst.split("<tr");
		for (String s : lines) {
			RateElement e = getRateElement(s, 1, -1, 3, -1, 4);
			if (e != null) r.put(e.currency + "/" + homeCurrency, e);
		}
		return r;
	}

	protected String getDatetime(String content) {
		// The label ends in two spaces before the date, so a page with different spacing gives an
		// empty date.
		String r = getSubstring(content, ">The Exchange rate In Date :  ", "<");
		if (r == null) return "";
		return formatDatetime(r);
	}

}
