/*
 * Fetches the Banco Central de Bolivia printable page. The fourth table segment becomes elements
 * keyed "CODE/BOB". The date is read from the "TABLA DE COTIZACIONES DEL" heading and parsed as a
 * Spanish long date. A failed read returns null, and a page with too few tables returns an empty
 * map.
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * http://www.bcb.gob.bo/librerias/indicadores/otras/otras_imprimir.php
 * EUR/JPY/ARS/AUD/BRL/CAD/CLP/COP/KRW/DKK/USD/HKD/INR/MXN/NOK/PYG/PEN/GBP/CNY/SGD/SEK/CHF/THB/TWD/UYU/VEF
 *
 */
public class SourceBOB extends SourceHtml {
	
	public SourceBOB() {
		sourceKey = "bob";
		fullNameId = R.string.source_bob_full;
		flagId = R.drawable.flag_bob;
		continentId = R.string.continent_america;
		homeCurrency = "BOB";
		origName = "Banco Central de Bolivia";
		defaultFromto = "USD/" + homeCurrency;
		url = "http://www.bcb.gob.bo/librerias/indicadores/otras/otras_imprimir.php";
		link = "http://www.bcb.gob.bo/";
		// Uses a Spanish locale so full month names in the page text parse with MMMM.
		sdfIn = new SimpleDateFormat("d MMMM yyyy", new Locale("es"));
		
		currencies = "EUR/JPY/ARS/AUD/BRL/CAD/CLP/COP/KRW/DKK/USD/HKD/INR/MXN/NOK/PYG/PEN/GBP/CNY/SGD/SEK/CHF/THB/TWD/UYU/VEF";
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
			// Index 3 is the text after the third "<table". With fewer tables it is empty and the
			// map stays empty.
			String tabStr = (array.length > 3) ? array[3] : "";
			array = tabStr.split("<tr");
			for (String trStr : array) {
				RateElement rateElement = getRateElement(trStr, 3, -1, 4);
				if (rateElement != null) {
					elementsMap.put(rateElement.currency + "/" + homeCurrency, rateElement);
				}
			}
		}
		return elementsMap;
	}

	protected String getDatetime(String str) {
		// The date runs from the heading text up to the first "&nbsp;".
		String dateStr = getSubstring(str, "TABLA DE COTIZACIONES DEL ", "&nbsp;");
		dateStr = stripAllHtml(dateStr);
		// Heading text of the form "d DE month DE yyyy" loses each "DE " and becomes "d month
		// yyyy", which fits the "d MMMM yyyy" pattern.
		return (dateStr == null) ? "" : formatDatetime(dateStr.replace("DE ", "").trim());
	}

	
	
}
