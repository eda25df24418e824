/*
 * Reads the South African Reserve Bank rates page and returns rand rates keyed as currency/ZAR,
 * using a fixed currencies list of USD, GBP and EUR. getElementsMap keeps the text between
 * "Exchange rates" and "Nominal Effective" and adds a map entry for each row that yields a rate.
 * It also sets the shared datetime field from a cell in that row.
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** rs.resbank.co.za
 *
 */
public class SourceZAR extends SourceHtml {
	
	
	public SourceZAR() {
		super();
		this.sourceKey = "zar";
		this.fullNameId = R.string.source_zar_full;
		this.flagId = R.drawable.flag_zar;
		this.continentId = R.string.continent_africa;
		
		this.homeCurrency = "ZAR"; // south africa
		this.pairsTyp = Source.PairsTyp.ALL_TO_HOME;
		this.origName = "South African Reserve Bank";
		this.defaultFromto = "USD/"+ homeCurrency;
		
		this.url = "http://wwwrs.resbank.co.za/webindicators/HomePageRates.aspx";
		this.link = "http://www.resbank.co.za/";
		this.sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		
		this.mapChange = new HashMap<String, String>();
		mapChange.put("R/$", "USD");
		mapChange.put("R/£", "GBP");
		mapChange.put("R/€", "EUR");
		
		this.currencies = "USD/GBP/EUR";
		
	}
	
	
	protected String getDatetime(String html) {
		// Takes the text between "File Nr1 of " and the next ")". It returns "" when that marker
		// is absent.
		String date = getSubstring(html, "File Nr1 of ", ")");
		String datetime = "";
		if (date != null)
			datetime = formatDatetime(date);
		return datetime;
	}
	
	
	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> map = new HashMap<String, RateElement>();
		String html = readHtml(getUrl());
		if (html == null) {
			map = null; // connection failure
		} else {
			String table = getSubstring(html, "Exchange rates", "Nominal Effective");
			// When the section markers are missing, the map is returned empty rather than null,
			// which keeps this case apart from a failed download.
			if (table == null)
				return map;
			String[] trs = table.split("<tr");
			for (String tr : trs) {
				    RateElement rateElement  = getRateElement(tr, 1, -1, 2); // mid
				if (rateElement != null) {
					// date is in the fourth cell of the row
					String[] tds = tr.split("<td");
					// Each matching row overwrites datetime, so the last rate row decides it. Rows
					// with too few <td pieces keep the earlier value.
					if (tds.length > 3)
						datetime = formatDatetime(stripAllHtml(tds[3]));
					String currency = rateElement.currency +"/"+ homeCurrency;
					map.put(currency, rateElement); // put into map
				}
			}
		}
		return map;
	}
}
