package com.lanrevo.android.currencytable;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanrevo.android.currencytable.source.Source;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Helper methods.
 */
public class Helps {

	/**
	 * infomine.com chart keys of the metals XAU, XAG, XPT and XPD, pasted into the chart URL; the
	 * project holds none, so getChartBitmap's metal charts have no key.
	 */
	static final Map<String, String> MAP_INFOMINE_KEYS = new HashMap<>();

	/**
	 * Reads active sources from SharedPreferences
	 * @param prefs - SharedPreferences
	 * @param res - Resources, used to get Default Sources
	 * @return - active sources as String e.g. "cbrf,ecb,yf"
	 */
	protected static String readActiveSourcesFromPrefs(SharedPreferences prefs, Resources res) {
		String source = prefs.getString("source", "yf");
		String activeSources = prefs.getString("active_sources", Config.getDefaultSources(res));
		// The selected source is always made one of the active sources, and the extended list is
		// stored so that later reads find it already there.
		if(!activeSources.contains(source)) {
			activeSources = activeSources + "," + source;
			writeActiveSourcesToPrefs(prefs, activeSources);
		}
		return activeSources;
	}
	
	/**
	 * Writes active sources to SharedPreferences
	 * @param prefs - SharedPreferences
	 * @param activeSources - e.g. "cbrf,ecb,yf"
	 */
	protected static void writeActiveSourcesToPrefs(SharedPreferences prefs, String activeSources) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("active_sources", activeSources);
		editor.commit();
	}

	
	/**
	 * Reads currency pairs (source specific) from SharedPreferences
	 * @param prefs - SharedPreferences
	 * @param source - source key e.g. "ecb"
	 * @return - currency pairs as String[] e.g. ["SEK/EUR", "DKK/SEK", ...]
	 */
	protected static String[] readFromtosFromPrefs(SharedPreferences prefs, String source) {
		String[] fromtoArray = new String[0];
		Source obj = Config.getSourceObj(source);
		if (obj != null) {
			String defaultFromto = obj.getDefaultFromto();
			String fromtos = prefs.getString("fromtos_"+source, defaultFromto).trim();
			// A stored value of 6 or fewer characters gives an empty array; a single pair such as
			// "EUR/USD" is already 7 characters.
			if(fromtos.length() > 6) {
				fromtoArray = fromtos.split(","); // e.g. "SEK/EUR,DKK/SEK"
			}
		}
		return fromtoArray;
	}

	/**
	 * Writes list of currency pairs (source specific) to SharedPreferences
	 * @param prefs - SharedPreferences
	 * @param source - source key e.g. "ecb"
	 * @param fromtoArray - array of pairs e.g. ["SEK/EUR", "DKK/SEK", ...]
	 */
	protected static void writeFromtosToPrefs(SharedPreferences prefs, String source, String[] fromtoArray) {
		SharedPreferences.Editor editor = prefs.edit();
		StringBuffer stb = new StringBuffer();
		boolean begin = true;
		for(String fromto: fromtoArray) {
			if(!begin) stb.append(",");
			stb.append(fromto);
			begin=false;
		}
		editor.putString("fromtos_"+source, stb.toString());
		editor.commit();
	}

	
	
	/**
	 * Reads exchange rates (source specific) from SharedPreferences
	 * @param prefs - SharedPreferences
	 * @param source - source key e.g. "ecb"
	 * @return - exchange rates
	 */
	protected static String readCoursesFromPrefs(SharedPreferences prefs, String source) {
		return prefs.getString("courses_"+source, null);
	}
	
	/**
	 * Writes exchange rates (source specific) to SharedPreferences
	 * @param prefs - SharedPreferences
	 * @param source - source key e.g. "ecb"
	 * @param courses - exchange rates
	 */
	protected static void writeCoursesToPrefs(SharedPreferences prefs, String source, String courses)  {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("courses_"+source, courses);
		editor.commit();
	}
	
	
	/**
	 * Removes the item in the String Array. Returns the new smaller
	 * String Array (O(n)).
	 * @param inArray - array e.g. ["SEK/EUR", "DKK/SEK", "USD/EUR"]
	 * @param pos - position of element for removing e.g. 1
	 * @return Output array ("SEK/EUR",  "USD/EUR")
	 */
	protected static String[] removeFromArray(String[] inArray, int pos) {
		// The output is one shorter, so an empty input throws. Elements before pos keep their
		// index and later ones move down one: removing pos 1 from [A,B,C] copies in[0], then
		// in[2].
		String[] outArray = new String[inArray.length - 1];
		for (int i = 0; i < outArray.length; i++) {
			outArray[i] = inArray[i < pos ? i : i + 1];
		}
		return outArray;
	}

	/**
	 *  Change element's position in an Array
	 * @param inArray - array of string
	 * @param fromPos	initial position of element
	 * @param toPos final position of element
	 * @return Output array
	 */
	protected static String[] moveRowInFromArray(String[] inArray, int fromPos, int toPos) {
		// Negative, out-of-range or equal positions return the array untouched. Otherwise the
		// array is changed in place and the same array is returned.
		if (!(fromPos < 0 || toPos < 0 || fromPos >= inArray.length
				|| toPos >= inArray.length || fromPos == toPos)) {
			int sign = toPos > fromPos ? 1 : -1;
			String tmp = inArray[fromPos];
			// Elements between the two positions shift one step toward fromPos: moving 0 to 2 in
			// [A,B,C] gives [B,C,A].
			for (int i = fromPos; i != toPos; i += sign) {
				inArray[i] = inArray[i + sign];
			}
			inArray[toPos] = tmp;
		}
		return inArray;
	}

	
	/**
	 * Adds an item to the String Array
	 * @param inArray - arrays of strings
	 * @param elem - new element to add
	 * @return new array of strings
	 */
	protected static String[] addToArray(String[] inArray, String elem) {
		String[] outArray = new String[inArray.length + 1];
		for(int i=0; i<inArray.length; i++) {
			outArray[i] = inArray[i];
		}
		outArray[inArray.length] = elem;
		return outArray;
	}
	
	
	/**
	 * Returns 0 when the key is missing, the same as a match at the first position. A null element
	 * throws.
	 */
	public static int getPositionInArray(String[] array, String key) {
		for(int i=0; i<array.length; i++) {
			if(array[i].equals(key)) return i;
		}
		return 0;
	}
	
	
	/**
	 * @param imageName  - name of image
	 * @return Image Id
	 */
	public static int getImageId(String imageName) {
		// Resource names are lowercase, and the English locale keeps the lowercasing independent
		// of the device language. Any lookup failure leaves the R.drawable.empty fallback.
		int iconId = R.drawable.empty;
		try {
			iconId = R.drawable.class.getField(imageName.toLowerCase(Locale.ENGLISH)).getInt(null);
		} catch (Exception e) {
		}
		return iconId;
	}

	
	/**
	 * @param name  - name of string resource
	 * @return string Id
	 */
	public static int getStringId(String name) {
		// 0 is returned when no string resource has that name; Android never uses 0 as a resource
		// id.
		int id = 0;
		try {
			id = R.string.class.getField(name.toLowerCase(Locale.ENGLISH)).getInt(null);
		} catch (Exception e) {
		}
		return  id;
	}

	/**
	 * @param name  - name of layout
	 * @return layout Id
	 */
	public static int getLayoutId(String name) {
		int id = 0;
		try {
			// Looks the name up among R.id fields and returns 0 if none matches.
			id = R.id.class.getField(name.toLowerCase(Locale.ENGLISH)).getInt(null);
		} catch (Exception e) {
		}
		return  id;
	}


	/**
	 * Loads a bitmap from the web
	 * @param strURL
	 * @return bitmap or null
	 */
	public static Bitmap getBitmap(final String strURL) {
		Bitmap bitmap = null;
		InputStream in = null;
		HttpURLConnection connection = null;
		try {

			URL url = new URL(strURL);

			connection = (HttpURLConnection)url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			in = connection.getInputStream();
			// decodeStream returns null when the response is not a decodable image, so callers get
			// null in that case as well.
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		return bitmap;

	}

	/**
	 * Returns a BufferedReader from Url string
	 * @param strUrl
	 * @return BufferedReader
	 */
	public static BufferedReader getBufferedReader(final String strUrl) {
		// Any failure yields null, so callers must check before reading. The stream is decoded
		// with the platform default charset.
		BufferedReader in = null;
		try {
			URL url = new URL(strUrl);
			URLConnection conn = url.openConnection();
			InputStreamReader isr = new InputStreamReader(conn.getInputStream());
			in = new BufferedReader(isr, 8192);
		} catch (Exception e) {
			System.out.println("e="+e.getMessage());
		}

		return in;
	}


	/**
	 * Returns Chart's bitmap from the web
	 * @param from - String (XAG,EUR,...)
	 * @param to - String (XAG,USD,EUR,...)
	 * @param period (1d,5d,3m,1y,..)
	 * @return chart's bitmap
	 */
	public static Bitmap getChartBitmap(final String from, final String to, String period) {
		String keyFrom = from.toUpperCase(Locale.ENGLISH);
		String keyTo   = to.toUpperCase(Locale.ENGLISH);
		String strURL;
		// The '#' separators stop a code from matching across two neighbouring entries.
		if("#XAU#XAG#XPT#XPD#".contains(keyFrom)) {
			strURL = "http://www.infomine.com/ChartsAndData/GraphEngine.ashx?z=f&gf=11057" +
						MAP_INFOMINE_KEYS.get(keyFrom) +
						"." + keyTo + "." +
						(keyFrom.equals(from) ? "oz" : "g") +	"&dr=" + period;
		} else {
			strURL = "http://chart.finance.yahoo.com/z?s="+keyFrom+keyTo+"=X&t="+period;
		}
		return getBitmap(strURL);
	}
}
