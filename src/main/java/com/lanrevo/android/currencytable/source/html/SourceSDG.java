/*
 * Sudan source. The constructor sets the shared SourceHtml fields and maps both English and Arabic
 * currency labels to ISO codes. When Helps.DATABASE is set, it also registers a
 * MyValueEventListener on the sdg-content reference. getElementsMap downloads the page from getUrl
 * and records its date through getDatetime. It then reads the rows of the first table only and
 * turns each one into a RateElement through the inherited getRateElement.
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

public class SourceSDG extends SourceHtml {

	public SourceSDG() {
		this.sourceKey = "sdg";
		this.fullNameId = R.string.source_sdg_full;
		this.flagId = R.drawable.flag_sdg;
		this.continentId = R.string.continent_africa;
		this.homeCurrency = "SDG";
		this.origName = "بنك السودان المركزي";
		this.hasBuySell = false;
		this.defaultFromto = "USD/" + this.homeCurrency;
		this.url = "https://cbos.gov.sd/en/exchange-rates/";
		this.link = "https://www.cbos.gov.sd/";
		this.sdfIn = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

		// Labels come in English and in Arabic, and some codes have two spellings (Qatar Riyal and
		// Riyal Qatar), so several keys can lead to one code.
		this.mapChange = new HashMap<>();
		this.mapChange.put("Japanese Yen", "JPY");
		this.mapChange.put("Sterling Pound", "GBP");
		this.mapChange.put("Swiss Franc", "CHF");
		this.mapChange.put("Canadian Dollar", "CAD");
		this.mapChange.put("Swedish Kronor", "SEK");
		this.mapChange.put("Norwagian Kroner", "NOK");
		this.mapChange.put("Danish Krone", "DKK");

		this.mapChange.put("Kuwait Dinar", "KWD");
		this.mapChange.put("Saudi Riyal", "SAR");
		this.mapChange.put("U.A.E Dirham", "AED");
		this.mapChange.put("Qatar Riyal", "QAR");
		this.mapChange.put("Riyal Qatar", "QAR");
		this.mapChange.put("Bahrain Dinar", "BHD");
		this.mapChange.put("Omani Riyal", "OMR");
		this.mapChange.put("Egypt", "EGP");

		this.mapChange.put("Euro", "EUR");
		this.mapChange.put("الدولار", "USD");
		this.mapChange.put("الين الياباني", "JPY");
		this.mapChange.put("الجنيه الاسترليني", "GBP");
		this.mapChange.put("الفرنك السويسري", "CHF");
		this.mapChange.put("الدولار الكندي", "CAD");
		this.mapChange.put("كرونة السويدية", "SEK");
		this.mapChange.put("الكرونة النرويجية", "NOK");
		this.mapChange.put("الكرون الدنماركي", "DKK");
		this.mapChange.put("الدينار الكويتي", "KWD");
		this.mapChange.put("الريال السعودي", "SAR");
		this.mapChange.put("الدرهم الاماراتي", "AED");
		this.mapChange.put("ريال قطر", "QAR");
		this.mapChange.put("الريال القطري", "QAR");
		this.mapChange.put("الدينار البحريني", "BHD");
		this.mapChange.put("ريال عماني", "OMR");
		this.mapChange.put("الدولار الحسابي (مصر)", "EGP");
		this.mapChange.put("اليورو", "EUR");

		// Semicolon-separated pairs stored in pairsNotCheck; neither pair's first code is among
		// the currencies listed below.
		this.pairsNotCheck = "???/SDG;XAR/SDG";

		this.currencies = "USD/JPY/GBP/CHF/CAD/SEK/NOK/DKK/KWD/SAR/AED/QAR/BHD/OMR/EGP/EUR/XAG";

		// The reference and listener are created only when Helps.DATABASE is non-null; otherwise
		// myRef is left as inherited.
		if (Helps.DATABASE != null) {
			myRef = Helps.DATABASE.getReference(this.sourceKey + "-content");
			myRef.addValueEventListener(new MyValueEventListener(this));
		}
	}

	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> map = new HashMap<String, RateElement>();
		UrlContent uc = UrlContent.getInstance();
		String cont = uc
				.readContent(SourceSDG.this.getUrl());
		if (cont == null)
			return null;

		// The date is read from the whole page before it is cut into tables.
		this.datetime = getDatetime(cont);

		String[] tabs = cont.split("<table");
		// Index 1 is the text after the first table tag up to the next one, so later tables are
		// never read; with no table, an empty string is scanned instead.
		String tabCont = tabs.length > 1 ? tabs[1] : "";

		String[] trs = tabCont.split("<tr");
		for (String tr : trs) {
			// Rows mentioning UAPTA are skipped before any parsing.
			if (tr.contains("UAPTA"))
				continue;
			// A null result means the row could not be read as a rate, and the row is dropped;
			// otherwise it is keyed as its currency code followed by /SDG.
			RateElement r = getRateElement(tr, 1, -1, 4);
			if (r != null)
				map.put(r.currency + "/" + SourceSDG.this.homeCurrency, r);
		}
		return map;
	}

	protected String getDatetime(String content) {
		// The date sits between the xsd:dateTime marker and the closing div. Tags are stripped and
		// the remaining dd/MM/yyyy text goes to formatDatetime, or an empty string is returned
		// when the marker is absent.
		String datetime = getSubstring(content, "xsd:dateTime", "</div>");
		if (datetime == null)
			return "";

		return formatDatetime(stripAllHtml(datetime));
	}

}
