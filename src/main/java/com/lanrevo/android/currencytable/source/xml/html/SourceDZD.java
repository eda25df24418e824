/*
 * Reads the Bank of Algeria interbank exchange page and turns it into RateElement entries keyed
 * "CUR/DZD", each with a nominal, a buy rate and a sell rate. getElementsMap downloads the page
 * and cuts out the block between the market heading and the closing note. It sets the inherited
 * datetime through getDatetime, then reads the third row of the first table, where the codes, buy
 * rates and sell rates each sit in one cell, one paragraph per currency. A missing page, block or
 * cell set gives null.
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceDZD extends SourceHtml {
	
	public SourceDZD() {
		sourceKey = "dzd";
		fullNameId = R.string.source_dzd_full;
		flagId = R.drawable.flag_dzd;
		continentId = R.string.continent_africa;
		
		homeCurrency = "DZD";
		hasBuySell = true;
				
		origName = "Banque d'Algérie";
		defaultFromto = "USD/" + homeCurrency;
		url = "http://www.bank-of-algeria.dz/html/marcheint2.htm";
		link = "http://www.bank-of-algeria.dz/";
		sdfIn = new SimpleDateFormat("dd MMM yyyy", Locale.FRENCH);
		currencies= "USD/EUR/GBP/JPY/CHF/CAD/DKK/SEK/NOK/AED/SAR/KWD/TND/MAD";
	}

	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> map = new HashMap<String, RateElement>();
		String html = readHtml(getUrl());
		if (html==null) {
			return null;
		}
		// Text before the heading and from the closing note on is dropped, so the table searches
		// below only see the rates block; if either marker is absent the fetch returns null.
		html = getSubstring(html, "SUR LE MARCHE INTERBANCAIRE DES CHANGES", "Le tableau reprend");
		if (html==null) {
			return null;
		}
		datetime = getDatetime(html);
		
		String tables[] = html.split("<table");
		String table = "";
		// Splitting on "<table" leaves the text before the first table at index 0, so index 1 is
		// the first table; with no table, table stays empty and the cell check below returns null.
		if ( tables.length > 1) {
			table = tables[1];
		}		
		String trs[] = table.split("<tr");
		String tr = "";
		// Index 3 is the third row, because index 0 is the text before the first "<tr".
		if ( trs.length > 3) {
			tr = trs[3];
		}		
		// codes, buy and sell rates are each listed in one cell, separated by paragraphs
		String tds[] = tr.split("<td");
		// tds[0] is the text before the first cell, so at least five pieces are needed to read
		// cells 2, 3 and 4.
		if (tds.length < 5) {
			return null;
		}
		// The three arrays are matched by position: paragraph i of the code cell belongs with
		// paragraph i of the buy and sell cells.
		String curs[] = tds[2].split("</font></p>");
		String buys[] = tds[3].split("</font></p>");
		String sells[] = tds[4].split("</font></p>");

		
		for (int i=0; i<curs.length; i++) {
			tr = curs[i];
			// Within a code paragraph the nominal comes before the closing bold span and the code
			// after it; fragments without that marker are skipped.
			String nomcode[] = tr.split("</span></b>");
			if ( nomcode.length > 1) {
				String nominal = stripAllHtml(nomcode[0]);
				String code = stripAllHtml(nomcode[1]);
				String buy = stripAllHtml(buys[i]);
				// A comma next to a dot is a thousands separator and is removed ("1,234.56" gives
				// "1234.56"); a lone comma is the decimal mark and becomes a dot ("134,56" gives
				// "134.56").
				if (buy.contains(",")) {
					buy = buy.replace(",", buy.contains(".")?"":".");
				}
				String sell = stripAllHtml(sells[i]);
				if (sell.contains(",")) {
					sell = sell.replace(",", sell.contains(".")?"":".");
				}
				RateElement rateElement = new RateElement(code, nominal, buy, sell);
				map.put(rateElement.currency + "/" + homeCurrency, rateElement);
			}
		}

		return map;
	}
	

	protected String getDatetime(String html) {
		String datetime = stripAllHtml(getSubstring(html, "Valeur : ", "<"));
		if (datetime==null) {
			return "";
		}
		// The entity becomes a real Û so the date text can be parsed by sdfIn ("dd MMM yyyy",
		// French); line breaks become spaces and each pair of spaces becomes one.
		datetime = datetime.replace("&Ucirc;", "Û").replaceAll("\n", " ").replaceAll("  ", " ");

		return formatDatetime(datetime);
	}


}
