/*
 * Queries the Banco Central do Brasil page by POST for one day and gathers rates from up to two
 * tables, keyed "CODE/BRL". The calendar field holds that day: getPostParams formats it into the
 * form data, and getElementsMap resets it to today and moves it back one day after each attempt
 * that finds nothing, for at most six attempts. A failed read, or a page without the content
 * markers, returns null.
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
 * www.bcb.gov.br
 * AFN/ETB/ETB/THB/PAB/VEF/BOB/GHS/CRC/SVC/NIO/DKK/ISK/NOK/SEK/CZK/GMD/DZD/KWD/BHD/IQD/JOD/LYD/MKD/RSD/SDG/TND/XDR/MAD/AED/STD/AUD/BSD/BMD/CAD/GYD/NAD/BBD/BZD/BND/KYD/SGD/FJD/HKD/TTD/XCD/USD/JMD/LRD/NZD/SBD/SRD/VND/AMD/CVE/AWG/HUF/CDF/BIF/KMF/XAF/XOF/XPF/DJF/GNF/MGA/RWF/CHF/HTG/PYG/UAH/JPY/GEL/LVL/ALL/HNL/SLL/MDL/RON/BGN/GIP/EGP/GBP/FKP/LBP/SHP/SYP/SZL/LTL/LSL/TMT/MZN/ERN/NGN/AOA/TWD/TRY/PEN/BTN/MRO/TOP/MOP/ARS/CLP/COP/CUP/DOP/PHP/MXN/UYU/BWP/MWK/ZMW/GTQ/MMK/PGK/HRK/LAK/ZAR/CNY/QAR/OMR/YER/IRR/SAR/KHR/MYR/BYR/RUB/TJS/MUR/NPR/SCR/LKR/INR/IDR/MVR/PKR/ILS/KGS/UZS/BDT/WST/KZT/MNT/VUV/KRW/TZS/KES/UGX/SOS/PLN/EUR/XAu
 *
 */

public class SourceBRL extends SourceHtml {
	/**
	 * Static, so every instance shares this single formatter for the DATAINI form field.
	 */
	private static SimpleDateFormat sdfUrl = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
	/**
	 * Holds the day requested through getPostParams. It is reset at the start of each
	 * getElementsMap call.
	 */
	private Calendar calendar;
	
	public SourceBRL() {
		sourceKey = "brl";
		fullNameId = R.string.source_brl_full;
		flagId = R.drawable.flag_brl;
		continentId = R.string.continent_america;
		homeCurrency = "BRL";
		origName = "Banco Central do Brasil";
		defaultFromto = "USD/" + homeCurrency;
		hasBuySell = true;
		url = "http://www4.bcb.gov.br/pec/taxas/ingl/PtaxRPesq.asp?idpai=QUOTATIONS";
		link = "http://www.bcb.gov.br/";
		sdfIn = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
		mapChange = new HashMap<>();
		mapChange.put("SDR", "XDR");
		// Maps "XAU" to "XAu", matching the lower-case "u" in the last entry of currencies.
		mapChange.put("XAU", "XAu");
		currencies = "AFN/ETB/ETB/THB/PAB/VEF/BOB/GHS/CRC/SVC/NIO/DKK/ISK/NOK/SEK/CZK/GMD/DZD/KWD/BHD/IQD/JOD/LYD/MKD/RSD/SDG/TND/XDR/MAD/AED/STD/AUD/BSD/BMD/CAD/GYD/NAD/BBD/BZD/BND/KYD/SGD/FJD/HKD/TTD/XCD/USD/JMD/LRD/NZD/SBD/SRD/VND/AMD/CVE/AWG/HUF/CDF/BIF/KMF/XAF/XOF/XPF/DJF/GNF/MGA/RWF/CHF/HTG/PYG/UAH/JPY/GEL/LVL/ALL/HNL/SLL/MDL/RON/BGN/GIP/EGP/GBP/FKP/LBP/SHP/SYP/SZL/LTL/LSL/TMT/MZN/ERN/NGN/AOA/TWD/TRY/PEN/BTN/MRO/TOP/MOP/ARS/CLP/COP/CUP/DOP/PHP/MXN/UYU/BWP/MWK/ZMW/GTQ/MMK/PGK/HRK/LAK/ZAR/CNY/QAR/OMR/YER/IRR/SAR/KHR/MYR/BYR/RUB/TJS/MUR/NPR/SCR/LKR/INR/IDR/MVR/PKR/ILS/KGS/UZS/BDT/WST/KZT/MNT/VUV/KRW/TZS/KES/UGX/SOS/PLN/EUR/XAu";
		calendar = GregorianCalendar.getInstance();
	}

	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> elementsMap = new HashMap<>();
		calendar = GregorianCalendar.getInstance();
		// Tries today first, then each earlier day, up to five days back, until some row is
		// parsed.
		for(int i = 0; i < 6 && elementsMap.isEmpty(); i++) {
			String str = readHtmlFromPostUrl();
			if (str == null) {
				elementsMap = null;
				break;
			} else {
				// <!--TAG_CONTEUDO_INICIO-->
				// <!--TAG_CONTEUDO_FIM-->
				str = getSubstring(str, "<!--TAG_CONTEUDO_INICIO-->", "<!--TAG_CONTEUDO_FIM-->");
				if (str == null) {
					elementsMap = null;
					break;
				}
				
				datetime = getDatetime(str);
				String[] array = str.split("<table");
				// Reads the segments after the first and second "<table". It stops early when the
				// page has fewer tables.
				for (int tabnum = 1; tabnum <= 2; tabnum++) {
					if (tabnum >= array.length) {
						break;
					}
					String tabStr = (array.length > tabnum) ? array[tabnum] : "";
					String[] array2 = tabStr.split("<tr");
					for (String trStr : array2) {
						// Rows are parsed with an upper-case "TD" cell tag and five index
						// arguments, since this page does not go through the lower-case handling
						// used elsewhere.
						RateElement rateElement = getRateElementFromTr(trStr, "tr", "TD", 3, -1, 4, -1, 5);
						if (rateElement != null) {
							elementsMap.put(rateElement.currency + "/" + homeCurrency, rateElement);
						}
					}
				}
				if (elementsMap.isEmpty()) {
					// Only an empty result moves the calendar back. The changed day reaches the
					// next request through getPostParams.
					calendar.add(Calendar.DAY_OF_MONTH, -1);
				}
			}
		}
		return elementsMap;
	}

	protected String getDatetime(String str) {
		// The date runs from "of all currencies in " up to ".<". After the tags are stripped, it
		// is parsed as MM/dd/yyyy.
		String dateStr = getSubstring(str, "of all currencies in ", ".<");
		dateStr = stripAllHtml(dateStr);
		return (dateStr == null) ? "" : formatDatetime(dateStr);
	}
	
	@Override
	public String getPostParams() {
		// The calendar's day is sent as DATAINI in dd/MM/yyyy form, alongside the fixed ChkMoeda
		// and OPCAO fields.
		return "ChkMoeda=220&OPCAO=2&DATAINI=" + sdfUrl.format(calendar.getTime());
	}

}
