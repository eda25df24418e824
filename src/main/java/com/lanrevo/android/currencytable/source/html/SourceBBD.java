/*
 * Posts a form request to the Barbados central bank and reads a JSON reply. The reply's "datehtml"
 * field supplies the date, and its "html" field holds a table body. Each row of that body becomes
 * a RateElement keyed as code/BBD. Rows parsed before an exception are kept and returned. The
 * constructor subscribes to "bbd-content" when Helps.DATABASE is set.
 */
package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class SourceBBD extends SourceHtml {
	/**
	 * Static headers, filled once when the class loads, that send the body as a form and mark the
	 * call as an XMLHttpRequest.
	 */
	private final static Map<String, String> mapHeader = new HashMap<String, String>();

	static {
		mapHeader.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		mapHeader.put("X-Requested-With", "XMLHttpRequest");
		mapHeader.put("X-CSRF-TOKEN", "YOUR_CSRF_TOKEN");
	}

	public SourceBBD() {
		super();
		this.sourceKey = "bbd";
		fullNameId = R.string.source_bbd_full;
		flagId = R.drawable.flag_bbd;
		continentId = R.string.continent_america;
		homeCurrency = "BBD"; // can be 3 letters ISO 4217 code
		hasBuySell = true;
		origName = "Central Bank of Barbados";
		defaultFromto = "USD" + "/" + homeCurrency;

		url = "https://www.centralbank.org.bb/get_exchange_rates";
		link = "https://www.centralbank.org.bb/";
		sdfIn = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
		mapChange = new HashMap<String, String>();
		mapChange.put("Belizean Dollar", "BZD");
		mapChange.put("Canadian Dollar", "CAD");
		mapChange.put("East Caribbean Dollar", "XCD");
		mapChange.put("Euro", "EUR");
		mapChange.put("Pound Sterling", "GBP");
		mapChange.put("United States Dollar", "USD");
		mapChange.put("Bolivar", "VED");

		// Currency that will be displayed in the list as default.
		currencies = ("BZD/CAD/XCD/EUR/GBP/USD");

		if (Helps.DATABASE != null) {
			myRef = Helps.DATABASE.getReference(sourceKey + "-content");
			myRef.addValueEventListener(new MyValueEventListener(this));
		}
	}

	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> mapElements = new HashMap<>();

		// The form body asks for the current rates; a null reply returns null.
		String content = UrlContent.getInstance().readContentFromPostUrl(url, "dateDropDown=Y&IsHome=N", mapHeader);
		if (content == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(content);
			// optString returns "" for a missing key, so a reply with no date field still reaches
			// the table parsing.
			datetime = formatDatetime(stripAllHtml(json.optString("datehtml")));
			// Only the table body is parsed, which leaves out the header row; with no tbody, null
			// is returned.
			String substring = getSubstring(json.optString("html"), "<tbody>", "</tbody>");
			if (substring == null) {
				return null;
			}
			// Splitting on the row end gives one piece per row, plus a trailing fragment that may
			// give no element.
			String[] lines = substring.split("</tr>");
			for (String line : lines) {
				RateElement rateElement = getRateElement(line, 1, -1, 2, -1, 3);
				if (rateElement != null) {
					mapElements.put(rateElement.currency + "/" + homeCurrency, rateElement);
				}
			}

		} catch (Exception e) {
			// A malformed reply is only printed, and the method goes on to return the map as
			// filled so far, which may be empty but is never null.
			e.printStackTrace();
		}
		return mapElements;
	}

	/**
	 * Reads the trimmed text of the head-date div and returns an empty string when the div is
	 * missing; getElementsMap takes its date from the JSON field instead.
	 */
	protected String getDatetime(String content) {
		String datetime = getSubstring(content, "<div class=\"head-date\">", "</div>");
		datetime = stripAllHtml(datetime);
		if (datetime == null) {
			return "";
		}
		return formatDatetime(stripAllHtml(datetime).trim());
	}
}
