/*
 * Fetches Argentina's central-bank table for a given day, keyed "CODE/ARS". The calendar field
 * holds that day: getUrl builds the request from it, and getElementsMap moves it. Each call starts
 * from today and, while no rows match, steps back one day, making at most six requests. A failed
 * read returns null at once.
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * www.bcra.gov.ar
 *
 */
public class SourceARS extends SourceHtml {
	/**
	 * Static, so every instance shares this single formatter for the date part of the URL.
	 */
	private static SimpleDateFormat sdfUrl = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH);
	/**
	 * Holds the day that getUrl requests. It has to be set before getUrl is called.
	 */
	private Calendar calendar;
	
	public SourceARS() {
		sourceKey = "ars";
		fullNameId = R.string.source_ars_full;
		flagId = R.drawable.flag_ars;
		continentId = R.string.continent_america;
		homeCurrency = "ARS";
		origName = "Banco Central de la República Argentina";
		defaultFromto = "USD/" + homeCurrency;
		url = "http://www.bcra.gov.ar/estadis/es030500_i.asp?tipo=E&fecha=";
		link = "http://www.bcra.gov.ar/";
		sdfIn = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		mapChange = new HashMap<String, String>();
		// Rows name currencies in Spanish. These entries pair each name with the code listed in
		// currencies.
		mapChange.put("Bolivar Venezolano", "VEF");
		mapChange.put("Cordoba Nicaraguense", "NIO");
		mapChange.put("Corona Checa", "CZK");
		mapChange.put("Corona Danesa", "DKK");
		mapChange.put("Corona Noruega", "NOK");
		mapChange.put("Corona Sueca", "SEK");
		mapChange.put("Derecho Especial de Giro", "XDR");
		mapChange.put("Dinar Serbia", "RSD");
		mapChange.put("Dolar Australiano", "AUD");
		mapChange.put("Dolar Canadiense", "CAD");
		mapChange.put("Dolar Estadounidense", "USD");
		mapChange.put("Dolar Hong Kong", "HKD");
		mapChange.put("Dolar Neozelandes", "NZD");
		mapChange.put("Euro", "EUR");
		mapChange.put("Franco Suizo", "CHF");
		mapChange.put("Guarani Paraguayo", "PYG");
		mapChange.put("Libra Esterlina", "GBP");
		mapChange.put("Lira Turca", "TRY");
		mapChange.put("Nuevo Sol Peruano", "PEN");
		mapChange.put("Peso Boliviano", "BOB");
		mapChange.put("Peso Chileno", "CLP");
		mapChange.put("Peso Colombiano", "COP");
		mapChange.put("Peso Mexicano", "MXN");
		mapChange.put("Peso Uruguayo", "UYU");
		mapChange.put("Rand Sudafricano", "ZAR");
		mapChange.put("Real (Brasil)", "BRL");
		mapChange.put("Shekel (Israel)", "ILS");
		mapChange.put("Yen (Japon)", "JPY");
		mapChange.put("Yuan- China CNY", "CNY");
		currencies = "VEF/NIO/CZK/DKK/NOK/SEK/XDR/RSD/AUD/CAD/USD/HKD/NZD/EUR/CHF/PYG/GBP/TRY/PEN/BOB/CLP/COP/MXN/UYU/ZAR/BRL/ILS/JPY/CNY";
		// The calendar starts at the current time. Each fetch resets it to the current time
		// before moving it back.
		calendar = GregorianCalendar.getInstance();
	}

	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> elementsMap = new HashMap<>();
		// Resets the calendar so that days stepped back in a previous call do not carry over.
		calendar = GregorianCalendar.getInstance();
		// Runs for i = 0 to 5, requesting today, then yesterday, and so on back to five days ago.
		// It stops early once a day yields at least one element.
		for(int i = 0; i < 6 && elementsMap.isEmpty(); i++) {
			String str = readHtml(getUrl());
			if (str == null) {
				// A read failure on any attempt ends the search with null, because earlier
				// attempts found nothing worth keeping.
				elementsMap = null;
				break;
			} else {
				datetime = getDatetime(str);
				String[] array = str.split("<table");
				// The rates are taken from the text after the first "<table". If there is no
				// table, the string is empty and no rows are found.
				String tabStr = (array.length > 1) ? array[1] : "";
				array = tabStr.split("<tr");
				for (String trStr : array) {
					RateElement rateElement = getRateElement(trStr, 1, -1, 3);
					if (rateElement != null) {
						String charCode = rateElement.currency;
						// This is a substring test on the slash-joined list, so only rows whose
						// code text occurs in currencies are stored.
						if(currencies.contains(charCode)) {
							elementsMap.put(charCode + "/" + homeCurrency, rateElement);
						}
					}
				}
				if (elementsMap.isEmpty()) {
					// Moves back only when the day produced nothing. getUrl then asks for the
					// previous day on the next pass.
					calendar.add(Calendar.DAY_OF_MONTH, -1);
				}
			}
		}
		return elementsMap;
	}

	protected String getDatetime(String str) {
		// The date is the text after "ASK RATES AS OF " up to the next "<", parsed with the
		// dd/MM/yyyy pattern.
		String dateStr = getSubstring(str, "ASK RATES AS OF ", "<");
		dateStr = stripAllHtml(dateStr);
		return (dateStr == null) ? "" : formatDatetime(dateStr);
	}

	@Override
	public String getUrl() {
		// Appends the calendar's day in yyyy.MM.dd form to the base URL, which ends in "fecha=".
		return url + sdfUrl.format(calendar.getTime());
	}

	
}
