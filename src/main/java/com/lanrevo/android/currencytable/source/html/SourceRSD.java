/*
 * Scrapes the RSD source's current exchange-rate page for a table with buy and sell values and
 * stores each row as CODE/RSD. getElementsMap sets datetime from getDatetime and then parses the
 * rows inside the first tbody. Null is returned when the page or the tbody is missing.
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

public class SourceRSD extends SourceHtml {

	public SourceRSD() {
		this.sourceKey = "rsd";
		this.fullNameId = R.string.source_rsd_full;
		this.flagId = R.drawable.flag_rsd;
		this.continentId = R.string.continent_europe;
		this.homeCurrency = "RSD";
		this.origName = "Народна банка Србије";
		this.defaultFromto = "USD/" + homeCurrency;
		this.hasBuySell = true;

		this.url = "https://webappcenter.nbs.rs/ExchangeRateWebApp/ExchangeRate/CurrentForeignExchange?";
		this.link = "https://www.nbs.rs/";
		this.sdfIn = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
		// Entries are separated by semicolons, and each one is a CODE/RSD pair.
		this.pairsNotCheck = "GRD/RSD;ITL/RSD;ESP/RSD;FRF/RSD;ATS/RSD;FIM/RSD;LUF/RSD;IEP/RSD;DEM/RSD;PTE/RSD;BEF/RSD";

		this.currencies = "EUR/AUD/CAD/CNY/CZK/DKK/HUF/JPY/KWD/NOK/RUB/SEK/CHF/GBP/USD/BAM/PLN/TRY/RON"
		+ "/BYN/INR/AED/MKD";

		// firebase
		if (Helps.DATABASE != null) {
			myRef = Helps.DATABASE.getReference(sourceKey + "-content");
			myRef.addValueEventListener(new MyValueEventListener(SourceRSD.this));
		}

	}

	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> result = new HashMap<>();

		String content = UrlContent.getInstance().readContent(getUrl());
		if (content == null) {
			return null;
		}

		// get date
		datetime = getDatetime(content);

		// get relevant part of whole content
		String content_aktuelleKurse = getSubstring(content, "<tbody>", "</tbody>");
		if (content_aktuelleKurse == null) {
			return null;
		}

		String[] content_rows = content_aktuelleKurse.split("<tr");
		RateElement rateElement;
		for (String rateInfo : content_rows) {
			rateElement = getRateElement(rateInfo, 1, 4, 5, -1, 6);
			if (rateElement != null) {
				result.put(rateElement.currency + "/" + homeCurrency, rateElement);
			}
		}

		return result;
	}


	protected String getDatetime(String content) {
		// Three start markers are tried in order until one matches. The third marker is written as
		// HTML character references.
		String dateStr = getSubstring(content, "FORMIRANA NA DAN ", "\\. ");
		if(dateStr == null) {
			dateStr = getSubstring(content, "FORMED ON ", " ");
		}
		if (dateStr == null) {
			dateStr = getSubstring(content, "&#x410; &#x414;&#x410;&#x41D; ", "\\. ");
		}
		if (dateStr == null) {
			return "";
		}
		// A trailing dot is removed so the text ends with the year and fits the dd.MM.yyyy
		// pattern.
		if (dateStr.endsWith(".")) {
			dateStr = dateStr.substring(0, dateStr.length() - 1);
		}

		return formatDatetime(dateStr);
	}


}
