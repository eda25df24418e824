/*
 * Configures the BWP source and replaces the generic per-item parsing, because the feed puts a
 * day's rates into one description text. addToElementsMap fetches the document itself, takes the
 * date from the first item once, then splits that item's description into code/value pairs.
 * getDatetime unescapes the title's date before formatting it.
 */
package com.lanrevo.android.currencytable.source.xml;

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

import org.w3c.dom.Element;

public class SourceBWP extends SourceXml {
	public SourceBWP() {
		sourceKey = "bwp";
		fullNameId = R.string.source_bwp_full;
		flagId = R.drawable.flag_bwp;
		continentId = R.string.continent_africa;
		homeCurrency = "BWP";
		pairsTyp = Source.PairsTyp.ALL_FROM_HOME;
		origName = "Bank of Botswana";
		defaultFromto = homeCurrency + "/USD";
		url = "https://www.bankofbotswana.bw/rss/exchanges"; 
		link = "https://www.bankofbotswana.bw/";
		tags = new String[]{"title", "item", "description", "description", "description", null, "title"};
		sdfIn = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
		mapChange = new HashMap<>();
		mapChange.put("CHN", "CNH");
		currencies = "EUR/USD/GBP/CNH";

		if (Helps.DATABASE != null) {
			myRef = Helps.DATABASE.getReference(sourceKey + "-content");
			myRef.addValueEventListener(new MyValueEventListener(this));
		} 
    }

	@Override
	public Map<String, RateElement> addToElementsMap(Map<String, RateElement> elements, String source, String[] tags, Boolean[] isAttribute) {
		UrlContent uc = UrlContent.getInstance();
		Element xmlRoot = uc.getRootElementFromUrl(getUrl());
		if (xmlRoot != null) {
			Element firstElement = (Element) xmlRoot.getElementsByTagName(tags[Source.TAG.Item.ordinal()]).item(0);
			// The date is read only when none is set yet, so a value already held by this source
			// is kept.
			if (datetime == null) {
				datetime = getDatetime(firstElement, tags, isAttribute);
			}
			// the description holds entries like "<b>CODE</b> value"
			Element elemDescription = (Element) firstElement.getElementsByTagName("description").item(0);
			String textContent = elemDescription.getTextContent().trim();
			// Splitting on '<b>' leaves the text before the first tag as a piece with no '</b>',
			// and the length check drops it. A piece 'USD</b> 0.0734 ' splits into 'USD' and '
			// 0.0734 ' and is stored under 'BWP/USD' with nominal 1.
			String[] elCurrs = textContent.split("<b>");
			for (String elCurr : elCurrs ) {
				String[] code2value = elCurr.split("</b>");
				if (code2value.length > 1) {
					String key = code2value[0].trim();
					String change = mapChange.get(key);
					if (change != null) {
						key = change;
					}
					RateElement re = new RateElement(key, "1", code2value[1].trim());
					elements.put(homeCurrency + "/" + re.currency, re);
				}
			}
		}
		return elements;
	}

	@Override
	protected String getDatetime(Element xmlRoot, String[] tags, Boolean[] isAttribute) {
		String datetimeFormatted = getValue(xmlRoot, Source.TAG.Date, tags, isAttribute);
		if (datetimeFormatted == null) {
			// Returns an empty string, not null, when the title holds no date.
			return "";
		}
		datetimeFormatted = datetimeFormatted.replace("&#45;", "-"); // hyphens arrive as an entity
		return formatDatetime(datetimeFormatted);
	}

}
