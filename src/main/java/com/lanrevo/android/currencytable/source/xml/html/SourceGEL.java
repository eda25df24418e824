/*
 * Reads the National Bank of Georgia RSS feed and builds entries keyed "CUR/GEL"; the rates arrive
 * as an HTML fragment inside the first item's description. getElementsMap gets the root element
 * and sets datetime from the second title in the feed. It then splits the description into rows,
 * hands each row to getRateElement and cuts the returned nominal down to its leading number. A
 * missing feed gives an empty map, while a description with no text gives null.
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * http://www.nbg.ge/rss.php
 *
 */
public class SourceGEL extends SourceHtml {
	
	public SourceGEL() {
		sourceKey = "gel";
		fullNameId = R.string.source_gel_full;
		flagId = R.drawable.flag_gel;
		continentId = R.string.continent_asia;
		
		homeCurrency = "GEL";
		origName = "საქართველოს ეროვნული ბანკი";
		defaultFromto = "USD/" + homeCurrency;
		url = "http://www.nbg.ge/rss.php";
		link = "http://www.nbg.ge/";
		sdfIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH); 
		currencies= "AED/AMD/AUD/AZN/BGN/BRL/BYR/CAD/CHF/CNY/CZK/DKK/EGP/EUR/GBP/HKD/HUF/ILS/INR/IRR/ISK/JPY/KGS/KRW/KWD/KZT/LTL/LVL/MDL/NOK/NZD/PLN/QAR/RON/RSD/RUB/SEK/SGD/TJS/TMT/TRY/UAH/USD/UZS/ZAR";
	}

	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> map = new HashMap<String, RateElement>();
		Element element = getRootElement(getUrl());
		if (element == null) {
			return map;
		}
		// tags and isAttribute are passed through unchanged; the override below does not read
		// them.
		datetime = getDatetime(element, tags, isAttribute);
		
		// the rates table is embedded as HTML in the first item's description
		NodeList nodelist;
        nodelist = element.getElementsByTagName("item");
        // Only the first item is read; the first child of its description holds the markup as
        // text.
        element = (Element)nodelist.item(0);
        nodelist = element.getElementsByTagName("description");
        
        String descr = nodelist.item(0).getFirstChild().getNodeValue();
        if (descr==null) {
            return null;
        }

        // tables[0] is the text before the first "<table>", or the whole description when there is
        // none, and the rows are taken from it.
        String tables[] = descr.split("<table>");

		String trs[] = tables[0].split("<tr>");
		for (String tr : trs) {
			RateElement rateElement = getRateElement(tr, 1, 2, 3);
			if(rateElement!=null) {
				
				// The nominal cell holds a number followed by more text; everything from the first
				// space on is dropped, so "100 ..." becomes "100".
				String nom = rateElement.nominal.substring(0, rateElement.nominal.indexOf(" "));
				rateElement.nominal = nom;
				map.put(rateElement.currency + "/" + homeCurrency, rateElement);
			}
		}
		
		return map;
	}
	

	@Override
	protected String getDatetime(Element element, String[] tags, Boolean[] isAttribute) {
		if (element==null) {
			return null;
		}
		NodeList nodelist = element.getElementsByTagName("title");
		// The date is taken from the second title element in document order: the last
		// space-separated word, in the yyyy-MM-dd form that sdfIn expects.
		Node firstChild = nodelist.item(1).getFirstChild();
		String datetime = firstChild.getNodeValue();
		if (datetime==null) {
			return "";
		}
		datetime = datetime.substring(datetime.lastIndexOf(" ")+1);
		return formatDatetime(datetime);
	}





}
