/*
 * Looks up Argentine central bank rates for a given date, with the date added to the URL. When a
 * day gives no known rates, it steps back one day and tries again. Only rows whose mapped code
 * appears in the currencies list are kept. Each kept rate has its trailing decimal zeros trimmed,
 * and the dong row gets nominal 1000. The calendar field links getElementsMap and getUrl: the loop
 * moves it, and getUrl reads it.
 */
package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceARS extends SourceHtml {
	/**
	 * Static and shared by all instances; it formats the calendar date that getUrl appends after
	 * "date2=".
	 */
	private static final SimpleDateFormat sdfUrl = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
	private final Calendar calendar;

	public SourceARS() {
		super();
		this.sourceKey = "ars";
		fullNameId = R.string.source_ars_full;
		flagId = R.drawable.flag_ars;
		continentId = R.string.continent_america;
		homeCurrency = "ARS"; // 3 letters ISO 4217 code
		origName = "Banco Central de la República Argentina";
		defaultFromto = "USD" + "/" + homeCurrency;

		url = "https://www.bcra.gov.ar/PublicacionesEstadisticas/Cotizaciones_por_fecha_2.asp?date2=";
		link = "https://www.bcra.gov.ar/";
		sdfIn = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

		mapChange = new HashMap<String, String>();
		mapChange.put("Bolívar Venezolano", "VED");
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
		mapChange.put("Dolar de Singapur", "SGD");
		mapChange.put("Euro", "EUR");
		mapChange.put("Euro (Unidad Monetaria Europe", "EUR");
		mapChange.put("Franco Suizo", "CHF");
		mapChange.put("Guaraní Paraguayo", "PYG");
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
		mapChange.put("Yen (Japón)", "JPY");
		mapChange.put("Yuan- China CNY", "CNY");
		mapChange.put("Dong Vietnam", "VND");
		mapChange.put("Dong Vietnam (c/1.000 u.)", "VND");
		mapChange.put("Rublo (Rusia)", "RUB");
		mapChange.put("Rupia (India)", "INR");
		mapChange.put("Florin (Antillas Holandesas)", "ANG");

		currencies = ("VED/NIO/CZK/DKK/NOK/SEK/XDR/RSD/AUD/CAD/USD/SGD/HKD/NZD/"
				+ "VND/EUR/CHF/PYG/GBP/TRY/PEN/BOB/CLP/COP/MXN/UYU/"
				+ "ZAR/BRL/RUB/INR/ILS/JPY/CNY/ANG");
		// Created once per instance and read by getUrl. Each empty attempt moves it back a day, and
		// getElementsMap sets it to the current date before each refresh.
		calendar = GregorianCalendar.getInstance();

		if (Helps.DATABASE != null) {
			myRef = Helps.DATABASE.getReference(sourceKey + "-content");
			myRef.addValueEventListener(new MyValueEventListener(this));
		}
	}

	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> mapElements = new HashMap<>();
		// Resetting the calendar to now makes each refresh start from today, not from the day an
		// earlier refresh stopped on.
		calendar.setTimeInMillis(System.currentTimeMillis());
		
		// Step back one day at a time until rates are found, up to six days
		for (int i = 0; i < 6; i++) {
			// Once one day gives rates, the remaining passes stop here without moving the
			// calendar.
			if (!mapElements.isEmpty()) {
				break;
			}
			// This local URL hides the field, and it already includes the calendar's current date.
			String url = getUrl();
			
			// The page is decoded as ISO-8859-1, so the accented names in mapChange, such as
			// "Guaraní Paraguayo", match.
			String content = UrlContent.getInstance().readContent(url, "iso-8859-1");
			if (content != null) {
				// Only the part from the table head to the table's end is parsed; without it, this
				// day counts as empty.
				content = getSubstring(content, "<thead>", "</table>");
			}
			if (content != null) {
				datetime = getDatetime(content);
				String[] lines = content.split("<tr");
				for (String line : lines) {
					RateElement rateElement = getRateElement(line, 1, -1, 3);
					if (rateElement != null) {
						String currency = rateElement.currency;
						// The test is a substring search on the slash-joined list, so any code
						// text found inside it passes.
						if (currencies.contains(currency)) {
							String rate = rateElement.rate;
							// strip trailing zeros of the decimal part
							while (rate.endsWith("0") && rate.lastIndexOf(".") >= 0
									&& rate.lastIndexOf(".") < (rate.length() - 1)) {
								// Each pass removes one trailing zero while a decimal point comes
								// before it, so "1234.5600" becomes "1234.56". A rate with no
								// point, such as "100", is unchanged.
								rate = rate.substring(0, rate.length() - 1);
							}
							rateElement.rate = rate;
							// The dong is quoted per thousand units.
							if (line.contains("c/1.000")) rateElement.nominal = "1000";
							mapElements.put(currency + "/" + homeCurrency, rateElement);
						}
					}
				}
			}
			if (mapElements.isEmpty()) {
				// The day moves back only when nothing was kept. After six empty days the loop
				// ends and an empty map, not null, is returned.
				calendar.add(Calendar.DATE, -1);
			}
		}

		return mapElements;
	}

	protected String getDatetime(String content) {
		// The date is the text after " AL " up to the next '<'; a missing marker gives an empty
		// string.
		String datetime = getSubstring(content, " AL ", "<");
		datetime = stripAllHtml(datetime);
		if (datetime == null) {
			return "";
		}
		return formatDatetime(datetime);
	}
	
	 @Override
	 public String getUrl() { 
		// For example, the base URL ends in "date2=" and gets a dd/MM/yyyy date, the same pattern
		// that sdfIn parses from the page.
		return  url + sdfUrl.format(this.calendar.getTime());
	 }
	

}
