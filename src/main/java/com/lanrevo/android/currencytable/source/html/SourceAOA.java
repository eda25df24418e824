/*
 * Fetches the Angolan rate table page as UTF-8 and reads the "Câmbios de:" date, using the current
 * time when none is found. It parses each row of the first table into a RateElement keyed as
 * code/AOA. The constructor subscribes to "aoa-content" when Helps.DATABASE is set.
 */
package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceAOA extends SourceHtml {

	public SourceAOA() {
		super();
		this.sourceKey = "aoa";
		fullNameId = R.string.source_aoa_full;
		flagId = R.drawable.flag_aoa;
		continentId = R.string.continent_africa;
		homeCurrency = "AOA"; // can be 3 letters ISO 4217 code
		hasBuySell = true;

		origName = "Banco Nacional de Angola";
		defaultFromto = "USD" + "/" + homeCurrency;

		url = "https://www.bna.ao/Servicos/cambios_table.aspx";
		link = "https://www.bna.ao/";
		sdfIn = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

		currencies = ("BRL/CNY/EUR/JPY/NAD/USD/ZAR");

		if (Helps.DATABASE != null) {
			myRef = Helps.DATABASE.getReference(sourceKey + "-content");
			myRef.addValueEventListener(new MyValueEventListener(this));
		}
	}

	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> mapElements = new HashMap<>();
		
		// This call uses the older reader with an explicit UTF-8 charset, which the accented date
		// label below depends on.
		String content = UrlContent.getInstance().readContentOldFromUrl(url, "UTF-8", "");

		if (content == null) {
			return null;
		}
		datetime = getDatetime(content);
		// A page without a readable date still gives rates, and the time of the fetch is used in
		// its place.
		if (datetime == null || datetime.length() == 0) {
			datetime = sdfOut.format(new Date());
		}
		
		// Only the first table on the page is read; with no table, null is returned.
		String substring = getSubstring(content, "<table", "</table>");
		if (substring == null) {
			return null;
		}
		String[] lines = substring.split("<tr");
		for (String line : lines) {
			RateElement rateElement = getRateElement(line, 1, -1, 2, -1, 3);
			if (rateElement != null) {
				mapElements.put(rateElement.currency + "/" + homeCurrency, rateElement);
			}
		}

		return mapElements;
	}

	protected String getDatetime(String content) {
		// The date ends at the first space after the label, so only a single dd-MM-yyyy token
		// reaches formatDatetime; a missing label gives an empty string.
		String datetime = getSubstring(content, "Câmbios de: ", " ");
		if (datetime == null) {
			return "";
		}
		return formatDatetime(datetime);
	}


}
