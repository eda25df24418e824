/*
 * Fetches the bank's rate page with a POST and reads the currency tab list, which has one list
 * item per currency. Each item's code and value become a RateElement keyed as code/AED. The
 * constructor sets the display metadata. When Helps.DATABASE is set, it also subscribes a
 * MyValueEventListener to the "aed-content" reference. The page's own date is never read, so the
 * stored timestamp is the time of the fetch.
 */
package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceAED extends SourceHtml {
	/**
	 * Static, so every instance passes this same map to readContentFromPostUrl; this class puts no
	 * entries into it.
	 */
	private final static Map<String, String> mapHeader = new HashMap<String, String>();

	public SourceAED() {
		super();
		this.sourceKey = "aed";
		fullNameId = R.string.source_aed_full;
		flagId = R.drawable.flag_aed;
		continentId = R.string.continent_asia;
		homeCurrency = "AED";
		hasBuySell = true;
		origName = "مصرف الإمارات العربية المتحدة المركزي";
		defaultFromto = "USD" + "/" + homeCurrency;

		url = "https://www.centralbank.ae/umbraco/Surface/Exchange/GetExchangeRateData";
		link = "https://www.centralbank.ae";
		sdfIn = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		// Currency that will be displayed in the list as default.
		currencies = ("USD/EUR/GBP/JPY/CHF");
		
		// Maps a label that may appear in the code span to its ISO code; any other label is kept
		// as it is, after trimming.
		mapChange = new HashMap<String, String>();
		mapChange.put("Japanese Yen", "JPY");
		
		if (Helps.DATABASE != null) {
			myRef = Helps.DATABASE.getReference(sourceKey + "-content");
			myRef.addValueEventListener(new MyValueEventListener(this));
		}
	}

	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> mapElements = new HashMap<>();

		String content = UrlContent.getInstance().readContentFromPostUrl(url, "", mapHeader);
		// An unreachable or empty response makes the whole call return null rather than an empty
		// map.
		if (content == null) {
			return null;
		}
		datetime = sdfOut.format(new Date());
		
		/*<li class="nav-item"><a class="nav-link active" id="pills-usd-tab" data-toggle="pill" href="#pills-usd" role="tab" aria-controls="pills-usd" aria-selected="true">
					<div class="flag-img"><img src="https://www.centralbank.ae/umbraco/images/flag_round_frame/us.svg" alt="US Dollar" /></div>
					<p><span class="currency-code">USD</span><br><b class="code">1.00</b></p>
					<span class="currency-name" style="display:none;">United States Dollar</span>
				</a></li>*/

		String substring = getSubstring(content, "id=\"pills-tab\" role=\"tablist\">", "</ul>");
		// Without the tab-list marker there is nothing to parse, so null is returned, the same as
		// a failed fetch.
		if (substring == null) {
			return null;
		}
		// Splitting on the closing tag leaves one list item per piece; a piece with no paragraph
		// is skipped below.
		String[] lines = substring.split("</li>");
		for (String line : lines) {
			String sub = getSubstring(line, "<p", "</p>");
			if (sub != null) {
				// The code sits between the paragraph's first '>' and <br>, and the value sits
				// between <br> and </b>; the sample item above gives USD and 1.00.
				String currency = stripAllHtml(getSubstring(sub, ">", "<br>"));
				String value = stripAllHtml(getSubstring(sub, "<br>", "</b>"));
				if (currency != null && value != null) {
					currency = currency.trim();
					if (mapChange.containsKey(currency)) {
						currency= mapChange.get(currency); 
					}
					// Every item is stored with nominal 1, because the page gives one value per
					// currency.
					RateElement rateElement = new RateElement(currency, "1", value);
					mapElements.put(currency + "/" + homeCurrency, rateElement);
				}
			}
		}

		return mapElements;
	}

}
