/*
 * Builds text listings of the currency source descriptions from the Android resource folders under
 * startDir. readValues scans one folder's strings.xml line by line and fills static maps, keyed by
 * source key, with each source's "full" and "state" strings; the default folder fills
 * defFullMap/defStateMap and a language folder fills currFullMap/currStateMap, which each call
 * clears first. writeLanguagesDescriptionLists visits the folders in sorted order so that "values"
 * loads the defaults before any language folder needs them as fallbacks. It then writes, per
 * language, a punctuated list ordered by the language's collation. writeWebBankList writes key
 * lists and semicolon-separated records for the English, German and Russian folders. main runs
 * only the first writer.
 */
package com.lanrevo.android.currencytable;

import com.lanrevo.android.currencytable.source.Source;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.Collator;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class CurrencyWriteBankList {

	private final static String startDir = "../CurrencyTableGesamt/res/";
	/**
	 * Shared output writer; each write method opens and closes its own file through it.
	 */
	private static BufferedWriter out;

	private static final Map<String, String> defFullMap = new HashMap<String, String>();
	private static final Map<String, String> defStateMap = new HashMap<String, String>();
	private static final Map<String, String> currFullMap = new HashMap<String, String>();
	private static final Map<String, String> currStateMap = new HashMap<String, String>();
	private static final Map<String, String> currContinentMap = new HashMap<String, String>();
	private static Map<String, String> stateFullMap;
	private static final Map<Integer, String> continentKeyMap = new HashMap<Integer, String>();
	private final static Map<String, String> langKeyMap = new HashMap<String, String>();
	private final static Map<String, String> pointKeyMap = new HashMap<String, String>();
	private final static Map<String, String> commaKeyMap = new HashMap<String, String>();

	/**
	 * Only strings.xml entries whose key is a configured source are read.
	 */
	private static final Map<String, Source> sourceMap = Config.getSourceMap();


	static {
		// Maps continent resource IDs, as returned by Source.getContinentId, to the name suffixes
		// used in strings.xml.
		continentKeyMap.put(R.string.continent_america, "america");
		continentKeyMap.put(R.string.continent_africa, "africa");
		continentKeyMap.put(R.string.continent_asia, "asia");
		continentKeyMap.put(R.string.continent_europe, "europe");
		continentKeyMap.put(R.string.continent_oceania, "oceania");
		continentKeyMap.put(R.string.worldwide, "worldwide");

		// Maps a folder's language suffix to the source key of that language's own currency, which
		// is listed first after the default entry.
		langKeyMap.put("hi", "inr");
		langKeyMap.put("ja", "jpy");
		langKeyMap.put("ko", "krw");
		langKeyMap.put("pl", "pln");
		langKeyMap.put("pt", "brl");
		langKeyMap.put("ru", "rub");
		langKeyMap.put("tr", "try");
		langKeyMap.put("uk", "uah");
		langKeyMap.put("zh", "cny");
		langKeyMap.put("TW", "twd");
		langKeyMap.put("id", "idr");
		langKeyMap.put("ms", "myr");
		langKeyMap.put("vi", "vnd");

		// Sentence-ending and list-separating punctuation for languages that don't use "." and
		// ",".
		pointKeyMap.put("ja", "。");
		commaKeyMap.put("ja", "、");
		pointKeyMap.put("hi", "।");
		pointKeyMap.put("zh", "。");
		commaKeyMap.put("zh", "、");
		pointKeyMap.put("TW", "。");
		commaKeyMap.put("TW", "、");
}


	/**
	 * Returns the text after the first start, cut at the first end that follows it; for a
	 * source_chf_state line with "_" as both start and end this gives "chf". Returns null if start
	 * is absent; if end is absent, the rest of the line is returned.
	 */
	private static String getSubstring(String strgTot, String start, String end) {
		String strg;
		int idx = strgTot.indexOf(start);
		if (idx >= 0) {
			strg = strgTot.substring(idx + start.length());
			if (end != null) {
				idx = strg.indexOf(end);
				if (idx >= 0)
					strg = strg.substring(0, idx);
			}
			return strg;
		} else
			return null;
	}


	private static void readValues(File fileDir, String gl) throws IOException {
		String line;

		// Only the per-language maps are cleared; the default maps and currContinentMap keep their
		// entries across calls.
		currFullMap.clear();
		currStateMap.clear();

		File stringsFile = new File(fileDir, "strings.xml");
		InputStream in = new FileInputStream(stringsFile);
		BufferedReader inXML = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		while ((line = inXML.readLine()) != null) {
			if (line.contains("<string name=\"continent_") || line.contains("<string name=\"worldwide")) {
				// <string name="continent_americas">Americas</string>
				// <string name="continent_europe">Europe</string>
				if (gl != null && "en#de#ru".contains(gl)) {
					// From a continent_europe line this takes the text between the first "_" and
					// the next quote, giving "europe".
					String continentKey = line.contains("<string name=\"worldwide") ? "worldwide" : getSubstring(line, "_", "\"");
					String continent = getSubstring(line, ">", "<").replace("\\", "");
					currContinentMap.put(continentKey, continent);
				}
			}
			// 		<string name="source_chf_state">Swiss Franc (Swiss)</string>
			if (line.contains("<string name=\"source_")) {
				String key = getSubstring(line, "_", "_");
				if (!sourceMap.containsKey(key))
					continue;
				String strg = getSubstring(line, ">", "<").replace("\\", "");
				// Checks the whole line, so a line whose text contains both markers is stored in
				// both maps.
				if (line.contains("_full")) {
					if (gl == null)
						defFullMap.put(key, strg);
					else	// alle anderen
						currFullMap.put(key, strg);
				}
				if (line.contains("_state")) {
					if (gl == null)
						defStateMap.put(key, strg);
					else	// alle anderen
						currStateMap.put(key, strg);
				}
			}
		}
		in.close();
		inXML.close();
	}


	private static void writeLanguagesDescriptionLists() throws IOException {

		out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream("d:/mae/banks.txt"), "UTF-8"));
		File fileDirRes = new File(startDir);
		// In natural order, so "values" comes first and fills the default maps.
		for (String dirName : new TreeSet<String>(Arrays.asList(fileDirRes.list()))) {
			File fileDir = new File(fileDirRes, dirName);
			if (dirName.startsWith("values")) {
				String gl;
				// The last two characters of the folder name become the language: "values-de"
				// gives "de", and "values-zh-rTW" gives "TW".
				if (dirName.contains("-"))
					gl = dirName.substring(dirName.length()-2);
				else
					gl = null;
				Locale locale = new Locale(gl == null ? "en" : gl);
				StringBuffer sepline = new StringBuffer();
				// Each entry after the first is preceded by the language's comma (for example "、"
				// for ja) and a newline.
				sepline.append(commaKeyMap.get(gl) == null ? "," : commaKeyMap.get(gl));
				sepline.append("\n");
				// Keyed by state text with locale-aware ordering; states that collate as equal
				// share one entry.
				stateFullMap = new TreeMap<String, String>(Collator.getInstance(locale));	// &auml; will be after z
				readValues(fileDir, gl);
				// Iterates over the default keys, filling in the default text for any source this
				// language has not translated.
				for (String key : defStateMap.keySet()) {
					String state = currStateMap.get(key);
					if (state == null) {
						state = defStateMap.get(key);
						currStateMap.put(key, state);
					}
					String full = currFullMap.get(key);
					if (full == null) {					// not yet translated
						full = defFullMap.get(key);
						currFullMap.put(key, full);
					}
					stateFullMap.put(state, full);
				}
				if (gl != null)
					out.write(gl + "\n");
				// The entry whose state is empty is written first, with no separator, and removed
				// so it isn't repeated.
				out.write(stateFullMap.get(""));
				stateFullMap.remove("");
				if (gl != null) {
					String key = langKeyMap.get(gl);
					if (key != null) {
						String state = currStateMap.get(key);
						if (state != null) {
							out.write(sepline.toString());
							out.write(stateFullMap.get(state));
							stateFullMap.remove(state);
						}
					}
				}
				// The euro entry comes next, before the alphabetical remainder.
				String state_eur = currStateMap.get("eur");
				if (state_eur != null) {
					out.write(sepline.toString());
					out.write(stateFullMap.get(state_eur));
					stateFullMap.remove(state_eur);
				}
				for (String state : stateFullMap.keySet()) {
					out.write(sepline.toString());
					out.write(stateFullMap.get(state));
				}
				// Ends the language's list with its own full stop.
				out.write(pointKeyMap.get(gl) == null ? "." : pointKeyMap.get(gl));
				out.write("\n");
			}
		}

		out.close();
	}


	private static void writeWebBankList() throws IOException {

		out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream("c:/mae/webbanks.txt"), "UTF-8"));
		File fileDirRes = new File(startDir);
		String[] dirNames = fileDirRes.list();
		StringBuilder sb = new StringBuilder();
		for (String dirName : dirNames) {
			File fileDir = new File(fileDirRes, dirName);
			if (dirName.startsWith("values")) {

				String gl;
				if (dirName.contains("-"))
					gl = dirName.substring(dirName.length()-2);
				else
					gl = null;
				// Only the English, German and Russian folders are processed; the default folder
				// has no suffix and is skipped.
				if (gl == null)
					continue;
				if (!"en#de#ru".contains(gl))
					continue;

				sb.setLength(0);
				Locale locale = new Locale(gl);
				stateFullMap = new TreeMap<String, String>(Collator.getInstance(locale));	// &auml; will be after z

				readValues(fileDir, gl);

				// sb collects the source keys as "'chf'," items for a single line; stateFullMap
				// holds one record per source, sorted by state.
				for (String cur : currStateMap.keySet()) {
					sb.append("'");
					sb.append(cur);
					sb.append("',");

					String state = currStateMap.get(cur);
					String full = currFullMap.get(cur);
					Source source = sourceMap.get(cur);
					// The continent name is looked up through the resource ID, then in the names
					// this folder's strings.xml supplied.
					String continentKey = continentKeyMap.get(source.getContinentId());
					String continent = currContinentMap.get(continentKey);
					// Record format: source_<key>_full=<full>;<state>;<continent>.
					String strg = "source_" + cur
							+ "_full=" + full + ";"
							+ state + ";"
							+ continent;
					stateFullMap.put(state, strg);
				}

				out.write(gl + "\n");
				out.write(sb + "\n");

				for (String state : stateFullMap.keySet()) {
					out.write(stateFullMap.get(state));
					out.write("\n");
				}
			}
		}

		out.close();

	}


	/**
	 * Writes only the language description lists; writeWebBankList is not called.
	 */
	public static void main(String[] args) throws FileNotFoundException, IOException {
		writeLanguagesDescriptionLists();

	}

}
