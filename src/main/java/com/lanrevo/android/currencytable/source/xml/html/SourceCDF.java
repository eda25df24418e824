/*
 * Reads the Banque centrale du Congo page into elements keyed "CODE/CDF", using the sixth table
 * segment. Before storing each rate, it removes ordinary and non-breaking spaces. The date is the
 * part of the content heading after its first space.
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * www.bcc.cd
 *
 */
public class SourceCDF extends SourceHtml {
	
	public SourceCDF() {
		sourceKey = "cdf";
		fullNameId = R.string.source_cdf_full;
		flagId = R.drawable.flag_cdf;
		continentId = R.string.continent_africa;
		homeCurrency = "CDF";
		origName = "Banque centrale du Congo";
		defaultFromto = "USD/" + homeCurrency;
		url = "http://www.bcc.cd/index.php?option=com_content&id=1258";
		link = "http://www.bcc.cd/";
		sdfIn = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		currencies = "CAD/CHF/EUR/GBP/JPY/USD/XAF/XDR/ZAR";
	}

	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> elementsMap = new HashMap<>();
		String str = readHtml(getUrl());
		if (str == null) {
			elementsMap = null;
		} else {
			datetime = getDatetime(str);
			String[] array = str.split("<table");
			// Index 5 is the text after the fifth "<table". With fewer tables it is empty and
			// nothing is stored.
			String tabStr = (array.length > 5) ? array[5] : "";
			array = tabStr.split("<tr");
			for (String trStr : array) {
				RateElement rateElement = getRateElement(trStr, 2, 1, 5);
				if (rateElement != null) {
					// Removes grouping spaces, so "1 650.00", whether written with a normal or a
					// non-breaking space, becomes "1650.00".
					rateElement.rate = rateElement.rate.replace(" ", "").replace("\u00a0", "");
					elementsMap.put(rateElement.currency + "/" + homeCurrency, rateElement);
				}
			}
		}
		return elementsMap;
	}

	protected String getDatetime(String str) {
		String dateStr = getSubstring(str, "<td class=\"contentheading\" width=\"100%\">", "<");
		dateStr = stripAllHtml(dateStr);
		// For a heading "Word dd/MM/yyyy", only the part after the first space is kept. With no
		// space, indexOf gives -1, the offset becomes 0, and the whole text is used.
		return (dateStr == null) ? "" : formatDatetime(dateStr.substring(dateStr.indexOf(" ") + 1).trim());
	}


}
