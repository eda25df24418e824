/*
 * Reads the SAFE RMB rate table, whose rows quote some currencies against the yuan and others the
 * reverse way. Each entry in currencies carries a semicolon pair that fixes its direction:
 * "XXX;CNY" means the key is "XXX/CNY", and "CNY;XXX" means the key is "CNY/XXX". The date comes
 * from the value of a date input field.
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.Source;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * http://www.safe.gov.cn/
 *
 */
public class SourceCNY extends SourceHtml {
	
	public SourceCNY() {
		sourceKey = "cny";
		fullNameId = R.string.source_cny_full;
		flagId = R.drawable.flag_cny;
		continentId = R.string.continent_asia;
		homeCurrency = "CNY";
		// The MISC pair type fits this source because its pairs do not all share CNY on the same
		// side.
		pairsTyp = Source.PairsTyp.MISC;
		origName = "中國人民銀行";//China(People's Bank of China)
		defaultFromto = "USD/" + homeCurrency;
		url = "http://www.safe.gov.cn/AppStructured/view/project!ensyRMBQuery.action";
		link = "http://www.pbc.gov.cn/";
		mapChange = new HashMap<String, String>();
		// Replaces the label "RMB" with the code "CNY".
		mapChange.put("RMB", "CNY");
		sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		currencies = "AUD;CNY/CAD;CNY/EUR;CNY/GBP;CNY/HKD;CNY/JPY;CNY/USD;CNY/CNY;MYR/CNY;RUB";
	}
	
	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> elementsMap = new HashMap<>();
		String str = readHtml(getUrl());
		if (str == null) {
			elementsMap = null;
		} else {
			datetime = getDatetime(str);
			// Splits on the exact opening tag of the table with class "list1", so a change in its
			// attribute text leaves no rows.
			String[] array = str.split("<table class=\"list1\"");
			String tabStr = (array.length > 1) ? array[1] : "";
			array = tabStr.split("<tr");
			for (String trStr : array) {
				RateElement rateElement = getRateElement(trStr, 2, 1, 3, 4, -1);
				// currencies listed as "XXX;CNY" are quoted against CNY, the others as CNY against them
				if (rateElement != null) {
					// "USD;" occurs in currencies, so a USD row is stored as "USD/CNY". "MYR;"
					// does not occur, because the list has "CNY;MYR/", so a MYR row is stored as
					// "CNY/MYR".
					elementsMap.put((currencies.contains(rateElement.currency + ";")) ? 
							(rateElement.currency + "/" + homeCurrency) : (homeCurrency + "/" + rateElement.currency)
							, rateElement);
				}
			}

		}
		return elementsMap;
	}

	protected String getDatetime(String str) {
		// Takes the value attribute of the input with id "midDateId", up to the closing quote, in
		// yyyy-MM-dd form.
		String dateStr = getSubstring(str, "projectBean.date\" id=\"midDateId\" type=\"text\" value=\"", "\"");
		return (dateStr == null) ? "" : formatDatetime(dateStr);
	}

	
}
