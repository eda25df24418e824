/*
 * Asks Kenya's central bank for the newest rows of its rate table with one form POST, and turns
 * the JSON answer into rates keyed by pair. The constructor sets the source's fields and, when
 * CurrencyHelper.adConfig is set, hooks the "kes-content" node. fetchRates makes the network
 * request and is called from loadRates in CurrencyRates. Mode 3 lets each row pick its direction:
 * labels with "KES/" give "KES/x" pairs, and all others give "x/KES".
 */
package app.rates3;

import com.lanrevo.android.currencytable.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.content.ContentLoader;
import app.core.ValueHolder;
import app.currencytable.CurrencyHelper;
import app.currencytable.CurrencyRates;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Central Bank of Kenya: JSON table rows from a POST. Rows mix "X/KES" and "KES/X" quotes.
 */
public final class KenyaRateSource extends AbstractRateSource {

	// the table's five columns, sorted by date descending, first 25 rows
	private static final String postBody = "draw=1"
			+ column(0, "date_r") + column(1, "currency") + column(2, "new_mean") + column(3, "new_buy") + column(4, "new_sell")
			+ "&order%5B0%5D%5Bcolumn%5D=0&order%5B0%5D%5Bdir%5D=desc"
			+ "&start=0&length=25&search%5Bvalue%5D=&search%5Bregex%5D=false";

	/**
	 * Builds the six form parameters of one table column, with %5B and %5D as the URL escapes of
	 * "[" and "]". Decoded, column(0, "date_r") starts
	 * "&columns[0][data]=0&columns[0][name]=date_r".
	 */
	private static String column(int i, String name) {
		String c = "&columns%5B" + i + "%5D";
		return c + "%5Bdata%5D=" + i + c + "%5Bname%5D=" + name + c + "%5Bsearchable%5D=true" + c + "%5Borderable%5D=true"
				+ c + "%5Bsearch%5D%5Bvalue%5D=" + c + "%5Bsearch%5D%5Bregex%5D=false";
	}

	public KenyaRateSource() {
		sourceKey = "kes";
		fullNameRes = R.string.source_kes_full;
		flagRes = R.drawable.flag_kes;
		continentRes = R.string.continent_africa;
		currencyCode = "KES";
		// In mode 3, pairKey reads the direction from supportedCodes. "USD;" occurs there, so USD
		// gives "USD/KES". "BIF;" does not occur, because "KES;BIF" is followed by "/", so BIF
		// gives "KES/BIF".
		mode = 3;
		bankName = "Central Bank of Kenya";
		defaultPair = "USD/" + currencyCode;
		url = "https://www.centralbank.go.ke/wp-admin/admin-ajax.php?action=get_wdtable&table_id=91";
		siteUrl = "https://www.centralbank.go.ke/";
		dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		HashMap<String, String> aliases = codeAliases = new HashMap<>();
		aliases.put("US DOLLAR", "USD");
		aliases.put("STG POUND", "GBP");
		aliases.put("EURO", "EUR");
		aliases.put("SA RAND", "ZAR");
		aliases.put("AE DIRHAM", "AED");
		aliases.put("CAN $", "CAD");
		aliases.put("S FRANC", "CHF");
		aliases.put("SW KRONER", "SEK");
		aliases.put("NOR KRONER", "NOK");
		aliases.put("DAN KRONER", "DKK");
		aliases.put("IND RUPEE", "INR");
		aliases.put("HONGKONG DOLLAR", "HKD");
		aliases.put("SINGAPORE DOLLAR", "SGD");
		aliases.put("SAUDI RIYAL", "SAR");
		aliases.put("CHINESE YUAN", "CNY");
		aliases.put("AUSTRALIAN $", "AUD");
		aliases.put("TSHS", "TZS");
		aliases.put("USHS", "UGX");
		// the tail entries, such as "KES;BIF", are quoted from KES
		supportedCodes = "USD;KES/GBP;KES/EUR;KES/ZAR;KES/AED;KES/CAD;KES/CHF;KES/JPY;KES/SEK;KES/NOK;KES/DKK;KES/INR;KES/HKD;KES/SGD;KES/SAR;KES/CNY;KES/AUD;KES/KES;"
				+ "BIF/KES;RWF/KES;TZS/KES;UGX";
		// Without a database, loader stays null and loadRates fetches from the bank on every call.
		FirebaseDatabase config = CurrencyHelper.adConfig;
		if(config != null) {
			loader = ContentLoader.createLoader(new StringBuilder(), sourceKey, "-content", config);
			loader.addValueEventListener(new ValueHolder(15, this));
		}
	}

	@Override
	public Map<String, RateElement> fetchRates() {
		String json = HttpFetcher.instance.postForm(url, postBody, null);
		if(json == null || json.isEmpty()) {
			return null;
		}
		JSONArray array;
		try {
			// A body that is not JSON, or JSON without a "data" array, counts as nothing fetched,
			// so loadRates keeps any rates it already holds.
			array = new JSONObject(json).optJSONArray("data");
		}
		catch(JSONException e) {
			return null;
		}
		if(array == null) {
			return null;
		}
		Map<String, RateElement> out = new HashMap<>();
		for(int i = 0; i < array.length(); i++) {
			// [date, label, mean rate, ...]
			JSONArray row = array.optJSONArray(i);
			if(row == null) {
				continue;
			}
			String name = row.optString(1);
			// "KES / USHS" is quoted from KES
			boolean fromHome = name.contains("KES/") || name.contains("KES /");
			if(fromHome) {
				// The spaced prefix is removed first. "KES / USHS" becomes "USHS", which the
				// aliases turn into UGX, giving the pair "KES/UGX".
				name = name.replace("KES / ", "").replace("KES/ ", "").replace("KES/", "");
			}
			// "JPY (100)" is quoted per 100
			String nominal = "1";
			// A "(" at index 0 is not taken as a unit. For "JPY (100)", the nominal becomes "100"
			// and the name is cut at its first space to "JPY", which has no alias and stays the
			// code.
			if(name.indexOf("(") > 0) {
				nominal = CurrencyRates.extractBetween(name, "(", ")");
				name = name.substring(0, name.indexOf(" "));
			}
			String code = codeAliases.get(name);
			if(code == null) {
				code = name;
			}
			String pair = fromHome ? currencyCode + "/" + code : code + "/" + currencyCode;
			// the newest rows come first, so a later duplicate is older
			if(out.get(pair) == null) {
				// Only the first row kept sets rateDate, read as dd/MM/yyyy. An empty data array
				// returns an empty map and leaves rateDate as it was.
				if(out.isEmpty()) {
					rateDate = parseDate(row.optString(0));
				}
				out.put(pair, new RateElement(code, nominal, row.optString(2)));
			}
		}
		return out;
	}
}
