/*
 * Parses a CSV for USD that has one column per series into a grid of cells, and builds one rate
 * per series column from header rows and the last row. Row 1 supplies a currency code and row 3 a
 * country label that mapChange turns into a code. The last row supplies the date in column 0 and
 * the values. When a column has no code, USD becomes the from side; if the label also maps to USD,
 * the from code comes from the matching entry in currencies.
 */
package com.lanrevo.android.currencytable.source.csv;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.Source;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceUSDold extends SourceCsv {

	public SourceUSDold() {
		sourceKey = "usd";
		fullNameId = R.string.source_usd_full;
		flagId = R.drawable.flag_usd;
		continentId = R.string.continent_america;
		homeCurrency = "USD";
		pairsTyp = Source.PairsTyp.MISC;
		origName = "U.S. Federal Reserve System";
		defaultFromto = "EUR/" + homeCurrency;
		url = "https://www.federalreserve.gov/datadownload/" +
				"Output.aspx?rel=H10&series=60f32914ab61dfab590e0e470153e3ae&lastobs=10&from=" +
				"&to=&filetype=csv&label=include&layout=seriescolumn&type=package";

		link = "https://www.federalreserve.gov/";
		mapChange = new HashMap<>();
		mapChange.put("*AUSTRALIA","AUD");
		mapChange.put("BRAZIL","BRL");
		mapChange.put("CANADA","CAD");
		mapChange.put("CHINA, P.R.","CNY");
		mapChange.put("DENMARK","DKK");
		mapChange.put("*EMU MEMBERS","EUR");
		mapChange.put("HONG KONG","HKD");
		mapChange.put("INDIA","INR");
		mapChange.put("JAPAN","JPY");
		mapChange.put("MALAYSIA","MYR");
		mapChange.put("MEXICO","MXN");
		mapChange.put("*NEW ZEALAND","NZD");
		mapChange.put("NORWAY","NOK");
		mapChange.put("SINGAPORE","SGD");
		mapChange.put("SOUTH AFRICA","ZAR");
		mapChange.put("SOUTH KOREA","KRW");
		mapChange.put("SRI LANKA","LKR");
		mapChange.put("SWEDEN","SEK");
		mapChange.put("SWITZERLAND","CHF");
		mapChange.put("TAIWAN","TWD");
		mapChange.put("THAILAND","THB");
		mapChange.put("*UNITED KINGDOM","GBP");
		mapChange.put("VENEZUELA","VED");

		sdfIn =  new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		// getElementsMap splits this on "/" and reads entry colm - 1 as a fallback; for example,
		// the first entry "AUD;USD" gives AUD through its first three characters.
		currencies = "AUD;USD/EUR;USD/NZD;USD/GBP;USD/USD;BRL/USD;CAD/USD;" +
				"CNY/USD;DKK/USD;HKD/USD;INR/USD;JPY/USD;MYR/USD;MXN/USD;NOK/USD;ZAR/USD;" +
				"SGD/USD;KRW/USD;LKR/USD;SEK/USD;CHF/USD;TWD/USD;THB/USD;VED";
		if (Helps.DATABASE != null) {
			myRef = Helps.DATABASE.getReference(sourceKey + "-content");
			myRef.addValueEventListener(new MyValueEventListener(this));
		}
	}

	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> map = new HashMap<>();
		UrlContent uri = UrlContent.getInstance();
		// Reads url directly instead of going through getUrl.
		String content = uri.readContent(url);
		if (content == null) {
			return map;
		}

		String[] lines = content.split("\n");
		// Content with fewer than 7 lines yields an empty map.
		if (lines.length < 7) {
			return map;
		}

		// table of all cells; commas inside values are replaced first
		String[] columns = lines[0].split("\",\"");
		// The grid has one row per line and as many columns as the first line has quoted cells.
		String[][] ma = new String[lines.length][columns.length];
		for (int i = 0; i < lines.length; i++) {
			for (int j = 0; j < columns.length; j++) {
				// A comma followed by a space inside a cell becomes a space before splitting on
				// commas. Writing the line back means later passes of j reuse it, and repeating
				// the replace changes nothing.
				String line = lines[i].replace(", ", " ");
				lines[i] = line;
				ma[i][j] = line.split(",")[j].replace("\"", "");

			}
		}

		// The date is cell 0 of the last line, and the values come from the same row.
		datetime = formatDatetime(ma[lines.length - 1][0]);


		String[] ca = currencies.split("/");
		for (int colm = 1; colm < columns.length; colm++) {

			String charCodeFrom = ma[1][colm];
			// A longer row-1 cell keeps only its last three characters as the code.
			if (charCodeFrom.length() > 3) {
				charCodeFrom = charCodeFrom.substring(charCodeFrom.length() - 3);
			}
			String charCodeTo = ma[3][colm];
			String charCodeMap = mapChange.get(charCodeTo);
			if (charCodeMap != null) {
				charCodeTo = charCodeMap;
			}
			// An empty row-1 cell means the series is quoted against USD. If the row-3 label also
			// maps to USD, ca[colm - 1] supplies the from code; for example, column 1 uses
			// "AUD;USD" and gives AUD.
			if (charCodeFrom.isEmpty()) {
				charCodeFrom = "USD";
				if ("USD".equals(charCodeTo)) {
					String curr = ca[colm - 1];
					charCodeFrom = curr.substring(0, 3);
				}
			}
			String fromTo = charCodeFrom + "/" + charCodeTo;
			// The pair string is passed as the code argument with a nominal of "1", and a later
			// column with the same pair overwrites an earlier one.
			map.put(fromTo, new RateElement(fromTo, "1", ma[lines.length - 1][colm]));

		}

		return map;
	}

}
