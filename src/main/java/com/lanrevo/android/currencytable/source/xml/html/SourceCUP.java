/*
 * Reads the Banco Central de Cuba rate page into elements keyed "CODE/CUP", using the eleventh
 * table segment. The nominal for JPY is fixed at 100. The date is the text following " hasta ".
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * http://www.bc.gov.cu/
 *
 */
public class SourceCUP extends SourceHtml {
	
	public SourceCUP() {
		sourceKey = "cup";
		fullNameId = R.string.source_cup_full;
		flagId = R.drawable.flag_cup;
		continentId = R.string.continent_america;
		homeCurrency = "CUP";
		origName = "Banco Central de Cuba";
		defaultFromto = "USD/" + homeCurrency;
		url = "http://www.bc.gov.cu/Espanol/tipo_cambio.asp";
		link = "http://www.bc.gov.cu/";
		sdfIn = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		mapChange = new HashMap<String, String>();
		// Replaces the label "MXP" with the code "MXN", which is the form that appears in
		// currencies.
		mapChange.put("MXP", "MXN");
		currencies = "GBP/CAD/CHF/JPY/MXN/DKK/NOK/SEK/EUR/USD";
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
			// Index 10 is the text after the tenth "<table". With fewer tables it is empty and the
			// map stays empty.
			String tabStr = (array.length > 10) ? array[10] : "";
			array = tabStr.split("<tr");
			for (String trStr : array) {
				RateElement rateElement = getRateElement(trStr, 3, -1, 5);
				if (rateElement != null) {
					if ("JPY".equals(rateElement.currency)) {
						// Overrides whatever nominal the row gave, so the JPY rate is read as the
						// price of 100 yen.
						rateElement.nominal = "100";
					}
					elementsMap.put(rateElement.currency + "/" + homeCurrency, rateElement);
				}
			}
		}
		return elementsMap;
	}

	protected String getDatetime(String str) {
		// Uses the first " hasta " on the page, up to the next "<", then strips tags and trims the
		// result to fit dd/MM/yyyy.
		String dateStr = getSubstring(str, " hasta ", "<");
		dateStr = stripAllHtml(dateStr);
		return (dateStr == null) ? "" : formatDatetime(dateStr.trim());
	}
	
}
