/*
 * Keeps the process-wide registry of rate sources and the locale-dependent lookups built from it.
 * A static block fills a map from short lowercase keys to Source objects. The public getters for
 * currency names, the collator-sorted source-name map and the default source list all pass through
 * checkLanguage, which rebuilds those three caches from Android resources on first use and
 * whenever the default locale's language changes. getShowFromto and getChartKeyFromto are separate
 * pure helpers that turn a symbol containing "1" into a code with a month letter and year digits.
 */
package com.lanrevo.android.currencytable;

import android.content.res.Resources;

import com.lanrevo.android.currencytable.source.Source;
import com.lanrevo.android.currencytable.source.csv.SourceCZK;
import com.lanrevo.android.currencytable.source.csv.SourceSEK;
import com.lanrevo.android.currencytable.source.html.SourceAED;
import com.lanrevo.android.currencytable.source.html.SourceAFN;
import com.lanrevo.android.currencytable.source.html.SourceALL;
import com.lanrevo.android.currencytable.source.html.SourceAOA;
import com.lanrevo.android.currencytable.source.html.SourceARS;
import com.lanrevo.android.currencytable.source.html.SourceBBD;
import com.lanrevo.android.currencytable.source.html.SourceBDT;
import com.lanrevo.android.currencytable.source.html.SourceBOB;
import com.lanrevo.android.currencytable.source.html.SourceBRL;
import com.lanrevo.android.currencytable.source.html.SourceCDF;
import com.lanrevo.android.currencytable.source.html.SourceCRC;
import com.lanrevo.android.currencytable.source.html.SourceDZD;
import com.lanrevo.android.currencytable.source.html.SourceEGP;
import com.lanrevo.android.currencytable.source.html.SourceGBP;
import com.lanrevo.android.currencytable.source.html.SourceGHS;
import com.lanrevo.android.currencytable.source.html.SourceGMD;
import com.lanrevo.android.currencytable.source.html.SourceGNF;
import com.lanrevo.android.currencytable.source.html.SourceGYD;
import com.lanrevo.android.currencytable.source.html.SourceHKD;
import com.lanrevo.android.currencytable.source.html.SourceHUF;
import com.lanrevo.android.currencytable.source.html.SourceIDR;
import com.lanrevo.android.currencytable.source.html.SourceIQD;
import com.lanrevo.android.currencytable.source.html.SourceJMD;
import com.lanrevo.android.currencytable.source.html.SourceKHR;
import com.lanrevo.android.currencytable.source.html.SourceKRW;
import com.lanrevo.android.currencytable.source.html.SourceKWD;
import com.lanrevo.android.currencytable.source.html.SourceLAK;
import com.lanrevo.android.currencytable.source.html.SourceLBP;
import com.lanrevo.android.currencytable.source.xml.html.SourceLKR;
import com.lanrevo.android.currencytable.source.html.SourceLSL;
import com.lanrevo.android.currencytable.source.html.SourceLYD;
import com.lanrevo.android.currencytable.source.html.SourceMUR;
import com.lanrevo.android.currencytable.source.html.SourceMWK;
import com.lanrevo.android.currencytable.source.html.SourceOMR;
import com.lanrevo.android.currencytable.source.html.SourcePGK;
import com.lanrevo.android.currencytable.source.html.SourcePYG;
import com.lanrevo.android.currencytable.source.html.SourceRSD;
import com.lanrevo.android.currencytable.source.html.SourceSAR;
import com.lanrevo.android.currencytable.source.html.SourceSDG;
import com.lanrevo.android.currencytable.source.html.SourceSRD;
import com.lanrevo.android.currencytable.source.html.SourceTMT;
import com.lanrevo.android.currencytable.source.html.SourceTND;
import com.lanrevo.android.currencytable.source.html.SourceTWD;
import com.lanrevo.android.currencytable.source.html.SourceTZS;
import com.lanrevo.android.currencytable.source.html.SourceUGX;
import com.lanrevo.android.currencytable.source.html.SourceUSD;
import com.lanrevo.android.currencytable.source.html.SourceXAF;
import com.lanrevo.android.currencytable.source.html.SourceXCD;
import com.lanrevo.android.currencytable.source.html.SourceXDR;
import com.lanrevo.android.currencytable.source.html.SourceXOF;
import com.lanrevo.android.currencytable.source.html.SourceYER;
import com.lanrevo.android.currencytable.source.json.SourceAMD;
import com.lanrevo.android.currencytable.source.json.SourceBHD;
import com.lanrevo.android.currencytable.source.json.SourceBTC;
import com.lanrevo.android.currencytable.source.json.SourceCNY;
import com.lanrevo.android.currencytable.source.json.SourceCUP;
import com.lanrevo.android.currencytable.source.json.SourceETB;
import com.lanrevo.android.currencytable.source.json.SourceGEL;
import com.lanrevo.android.currencytable.source.json.SourceILS;
import com.lanrevo.android.currencytable.source.json.SourceINR;
import com.lanrevo.android.currencytable.source.json.SourceKES;
import com.lanrevo.android.currencytable.source.xml.html.SourceMGA;
import com.lanrevo.android.currencytable.source.xml.SourceMMK;
import com.lanrevo.android.currencytable.source.html.SourceMNT;
import com.lanrevo.android.currencytable.source.json.SourceMOP;
import com.lanrevo.android.currencytable.source.html.SourceMRU;
import com.lanrevo.android.currencytable.source.xml.html.SourceMXN;
import com.lanrevo.android.currencytable.source.xml.SourceMYR;
import com.lanrevo.android.currencytable.source.html.SourceMZNold;
import com.lanrevo.android.currencytable.source.json.SourceNAD;
import com.lanrevo.android.currencytable.source.json.SourceNGN;
import com.lanrevo.android.currencytable.source.json.SourceNPR;
import com.lanrevo.android.currencytable.source.json.SourceNZD;
import com.lanrevo.android.currencytable.source.json.SourcePHP;
import com.lanrevo.android.currencytable.source.json.SourceQAR;
import com.lanrevo.android.currencytable.source.json.SourceRWF;
import com.lanrevo.android.currencytable.source.json.SourceSGD;
import com.lanrevo.android.currencytable.source.json.SourceTHB;
import com.lanrevo.android.currencytable.source.json.SourceUYU;
import com.lanrevo.android.currencytable.source.json.SourceVS;
import com.lanrevo.android.currencytable.source.json.SourceYF;
import com.lanrevo.android.currencytable.source.json.SourceZAR;
import com.lanrevo.android.currencytable.source.json.SourceZMW;
import com.lanrevo.android.currencytable.source.xml.SourceAUD;
import com.lanrevo.android.currencytable.source.xml.SourceAZN;
import com.lanrevo.android.currencytable.source.xml.SourceBAM;
import com.lanrevo.android.currencytable.source.xml.SourceBWP;
import com.lanrevo.android.currencytable.source.xml.SourceBYN;
import com.lanrevo.android.currencytable.source.xml.SourceCAD;
import com.lanrevo.android.currencytable.source.xml.SourceCHF;
import com.lanrevo.android.currencytable.source.xml.SourceDKK;
import com.lanrevo.android.currencytable.source.xml.SourceEUR;
import com.lanrevo.android.currencytable.source.xml.SourceIRR;
import com.lanrevo.android.currencytable.source.xml.SourceISK;
import com.lanrevo.android.currencytable.source.xml.SourceJPY;
import com.lanrevo.android.currencytable.source.xml.SourceKGS;
import com.lanrevo.android.currencytable.source.xml.SourceKZT;
import com.lanrevo.android.currencytable.source.xml.SourceMDL;
import com.lanrevo.android.currencytable.source.xml.SourceMKD;
import com.lanrevo.android.currencytable.source.xml.SourceNOK;
import com.lanrevo.android.currencytable.source.xml.SourcePLN;
import com.lanrevo.android.currencytable.source.xml.SourceRON;
import com.lanrevo.android.currencytable.source.xml.SourceRUB;
import com.lanrevo.android.currencytable.source.xml.SourceTJS;
import com.lanrevo.android.currencytable.source.xml.SourceTRY;
import com.lanrevo.android.currencytable.source.xml.SourceUAH;
import com.lanrevo.android.currencytable.source.xml.SourceUZS;
import com.lanrevo.android.currencytable.source.xml.SourceVND;

import java.text.Collator;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public abstract class Config {
    /**
     * Filled once by the static initializer and not changed in this class; its keys drive
     * readSourcesNames, readDefaultSources and the lookup in getSourceObj.
     */
    private static final Map<String, Source> MAP_SOURCES = new HashMap<>();
    /**
     * Maps each localized source name to its key; stays null until readSourcesNames runs, and each
     * rebuild replaces it with a new TreeMap rather than clearing it.
     */
    private static Map<String, String> MAP_SOURCES_NAMES = null;
    /**
     * Currency key to display name, parsed from R.string.currencies; unlike the sources-name map
     * it is cleared and refilled in place.
     */
    private static final Map<String, String> MAP_CURNAMES = new HashMap<>();
    /**
     * Language code the caches were last built for; null means they have not been built yet, which
     * forces the first checkLanguage call to build them.
     */
    private static String language = null;
    /**
     * Holds a string of the form "yf,<key>" set by readDefaultSources.
     */
    private static String defaultSources = null;

    static {
        // Every key added here gets a resource name "source_<key>_state" built for it in
        // readSourcesNames, so a new source needs that string; keys are also matched by prefix
        // against the locale in readDefaultSources.
        MAP_SOURCES.put("eur", new SourceEUR());
        MAP_SOURCES.put("rub", new SourceRUB());
        MAP_SOURCES.put("uah", new SourceUAH());
        MAP_SOURCES.put("byn", new SourceBYN());
        MAP_SOURCES.put("mdl", new SourceMDL());
        MAP_SOURCES.put("dkk", new SourceDKK());
        MAP_SOURCES.put("pln", new SourcePLN());
        MAP_SOURCES.put("ron", new SourceRON());
        MAP_SOURCES.put("isk", new SourceISK());
        MAP_SOURCES.put("try", new SourceTRY());
        MAP_SOURCES.put("czk", new SourceCZK());
        MAP_SOURCES.put("ils", new SourceILS());
        MAP_SOURCES.put("azn", new SourceAZN());
        MAP_SOURCES.put("tjs", new SourceTJS());
        MAP_SOURCES.put("uzs", new SourceUZS());
        MAP_SOURCES.put("kgs", new SourceKGS());
        MAP_SOURCES.put("kzt", new SourceKZT());
        MAP_SOURCES.put("chf", new SourceCHF());
        MAP_SOURCES.put("cad", new SourceCAD());
        MAP_SOURCES.put("aud", new SourceAUD());
        MAP_SOURCES.put("thb", new SourceTHB());
        MAP_SOURCES.put("amd", new SourceAMD());
        MAP_SOURCES.put("gel", new SourceGEL());
        MAP_SOURCES.put("php", new SourcePHP());
        MAP_SOURCES.put("nok", new SourceNOK());
        MAP_SOURCES.put("nzd", new SourceNZD());
        MAP_SOURCES.put("mxn", new SourceMXN());
        MAP_SOURCES.put("all", new SourceALL());
        MAP_SOURCES.put("bam", new SourceBAM());
        MAP_SOURCES.put("myr", new SourceMYR());
        MAP_SOURCES.put("rsd", new SourceRSD());
        MAP_SOURCES.put("mkd", new SourceMKD());
        MAP_SOURCES.put("huf", new SourceHUF());
        MAP_SOURCES.put("gbp", new SourceGBP()); // Pound sterling
        MAP_SOURCES.put("sek", new SourceSEK());
        MAP_SOURCES.put("cny", new SourceCNY());
        MAP_SOURCES.put("mnt", new SourceMNT());

        MAP_SOURCES.put("zar", new SourceZAR()); // ZAR South Africa Rand
        MAP_SOURCES.put("ngn", new SourceNGN()); // NGN Nigeria Naira
        MAP_SOURCES.put("tmt", new SourceTMT()); // TMT Turkmenistan New Manat
        MAP_SOURCES.put("mmk", new SourceMMK()); // Myanmar Kyat
        MAP_SOURCES.put("inr", new SourceINR()); // Indian Rupee
        MAP_SOURCES.put("krw", new SourceKRW()); // Korean Won
        MAP_SOURCES.put("bob", new SourceBOB()); // Bolivian Boliviano
        MAP_SOURCES.put("bwp", new SourceBWP()); // Botswana Pula
        MAP_SOURCES.put("cdf", new SourceCDF()); // Congolese Franc
        MAP_SOURCES.put("cup", new SourceCUP()); // Cuban Peso
        MAP_SOURCES.put("kes", new SourceKES()); // Kenyan Shilling
        MAP_SOURCES.put("gmd", new SourceGMD()); // Gambian Dalasi
        MAP_SOURCES.put("twd", new SourceTWD()); // Taiwan New Dollar
        MAP_SOURCES.put("usd", new SourceUSD()); // American Dollar

        MAP_SOURCES.put("lkr", new SourceLKR()); // Sri Lanka Rupee
        MAP_SOURCES.put("pyg", new SourcePYG()); // PYG Paraguayan Guarani
        MAP_SOURCES.put("uyu", new SourceUYU()); // UYU Uruguayan Peso
        MAP_SOURCES.put("etb", new SourceETB());// ETB Ethiopian Birr
        MAP_SOURCES.put("brl", new SourceBRL());// Brazilian Real

        MAP_SOURCES.put("egp", new SourceEGP());// Egyptian Pound
        MAP_SOURCES.put("ars", new SourceARS());// ARS Argentina Peso
        MAP_SOURCES.put("idr", new SourceIDR());// IDR Indonesia Rupiah
        MAP_SOURCES.put("ghs", new SourceGHS());// GHS Ghanaian Cedi
        MAP_SOURCES.put("dzd", new SourceDZD());// DZD Algeria Dinar
        MAP_SOURCES.put("srd", new SourceSRD());// SRD Surinamese Dollar
        MAP_SOURCES.put("vnd", new SourceVND());// VND Vietnamese Dong
        MAP_SOURCES.put("khr", new SourceKHR());// KHR Cambodian Riel
        MAP_SOURCES.put("tnd", new SourceTND());// TND Tunisian Dinar

        MAP_SOURCES.put("sdg", new SourceSDG());// Sudanese Pound
        MAP_SOURCES.put("xdr", new SourceXDR());// XDR IMF Special Drawing Rights
        MAP_SOURCES.put("omr", new SourceOMR());// OMR Omani Rial
        MAP_SOURCES.put("bdt", new SourceBDT());// BDT Bangladeshi taka
        MAP_SOURCES.put("tzs", new SourceTZS());// TZS Tanzanian Shilling
        MAP_SOURCES.put("mwk", new SourceMWK());// MWK Malawi Kwacha
        MAP_SOURCES.put("mga", new SourceMGA());// MGA Malagasy Ariary
        MAP_SOURCES.put("yer", new SourceYER());// Yemen Rial
        MAP_SOURCES.put("iqd", new SourceIQD());// Iraqi Dinar
        MAP_SOURCES.put("qar", new SourceQAR());// QAR Qatar Rial
        MAP_SOURCES.put("npr", new SourceNPR());// NPR Nepalese Rupee
        MAP_SOURCES.put("afn", new SourceAFN());// AFN Afghan Afghani
        MAP_SOURCES.put("kwd", new SourceKWD());// KWD Kuwaiti Dinar
        MAP_SOURCES.put("aed", new SourceAED());// AED United Arab Emirates Dirham
        MAP_SOURCES.put("xcd", new SourceXCD());// XCD East Caribbean Dollar
        MAP_SOURCES.put("gnf", new SourceGNF());// GNF Guinean Franc
        MAP_SOURCES.put("sgd", new SourceSGD());// SGD Singapore Dollar
        MAP_SOURCES.put("bhd", new SourceBHD());// BHD Bahraini Dinar
        MAP_SOURCES.put("jpy", new SourceJPY());// JPY Japanese Yen
        MAP_SOURCES.put("rwf", new SourceRWF());// RWF Rwandan Franc
        MAP_SOURCES.put("hkd", new SourceHKD());// HKD Hong Kong Dollar
        MAP_SOURCES.put("ugx", new SourceUGX());// UGX Ugandan shilling
        MAP_SOURCES.put("jmd", new SourceJMD());// JMD Jamaican Dollar
        MAP_SOURCES.put("mru", new SourceMRU());// MRU Mauritanian Ouguiya
        MAP_SOURCES.put("aoa", new SourceAOA());// AOA Angolan Kwanza
        MAP_SOURCES.put("xof", new SourceXOF());// XOF West African CFA Franc
        MAP_SOURCES.put("mzn", new SourceMZNold());// MZN Mozambique Metical
        MAP_SOURCES.put("zmw", new SourceZMW());// ZMW Zambian Kwacha
        MAP_SOURCES.put("bbd", new SourceBBD());// BBD Barbados Dollar
        MAP_SOURCES.put("mur", new SourceMUR());// MUR Mauritius Rupee
        MAP_SOURCES.put("gyd", new SourceGYD());// GYD Guyana Dollar
        MAP_SOURCES.put("lyd", new SourceLYD());// LYD Libyan Dinar
        MAP_SOURCES.put("nad", new SourceNAD());// NAD Namibia Dollar
        MAP_SOURCES.put("lsl", new SourceLSL());// LSL Loti
        MAP_SOURCES.put("btc", new SourceBTC());// BTC Bitcoin
        MAP_SOURCES.put("sar", new SourceSAR());// SAR Saudi Riyal
        MAP_SOURCES.put("irr", new SourceIRR());// IRR Iranian Rial
        MAP_SOURCES.put("mop", new SourceMOP());// MOP Macanese Pataca
        MAP_SOURCES.put("crc", new SourceCRC());// CRC Costa Rica Colon
        MAP_SOURCES.put("vs", new SourceVS());
        // Whatever the locale, this key is placed first in the default sources string.
        MAP_SOURCES.put("yf", new SourceYF());
        MAP_SOURCES.put("xaf", new SourceXAF());// XAF Central African CFA Franc
        MAP_SOURCES.put("pgk", new SourcePGK());// Papua New Guinea Kina
        MAP_SOURCES.put("lak", new SourceLAK());// Lao Kip
        MAP_SOURCES.put("lbp", new SourceLBP()); // Lebanese Pound
    }

    /**
     * Returns the live HashMap, not a copy, so a change made by one caller is seen by every other
     * user of Config; its iteration order is undefined.
     */
    public static Map<String, Source> getSourceMap() {
        return MAP_SOURCES;
    }

    /**
     * Returns null for a key that is not registered; keys are lowercase, so "EUR" finds nothing
     * while "eur" does.
     */
    public static Source getSourceObj(String mapKey) {
        return MAP_SOURCES.get(mapKey);
    }

    /**
     * Each "/"-separated entry gives its first three characters as the key and everything after
     * its first hyphen as the name; for example an entry "abc-Some Name" yields key "abc" and
     * value "Some Name", while an entry with no hyphen is skipped.
     */
    private static void readCurnames(Resources res) {
        MAP_CURNAMES.clear();
        for (String curname : res.getString(R.string.currencies).split("/")) {
            // Assumes every entry has at least three characters; an empty piece from two adjacent
            // "/" would make substring throw StringIndexOutOfBoundsException, while trailing empty
            // pieces are already dropped by split.
            String key = curname.substring(0, 3);
            int t = curname.indexOf("-");
            // Uses the first hyphen, so the name itself may contain further hyphens; a hyphen at
            // index 0 leaves t at 0 and the entry is skipped like one without a hyphen.
            if (t > 0) {
                // Removing "amp;" turns an escaped "&amp;" in the resource into a plain "&".
                String value = curname.substring(t + 1)
                        .replaceAll("amp;", "");
                // A repeated key overwrites the earlier entry, so the last occurrence in the
                // resource string wins.
                MAP_CURNAMES.put(key, value);
            }
        }
    }

    /**
     * Rebuilds the name-to-key map for all registered sources, so iterating the result yields
     * source keys in the alphabetical order of their names in the current language.
     */
    public static void readSourcesNames(Resources res) {
        // sorted by the localized source name
        MAP_SOURCES_NAMES = new TreeMap<>(Collator.getInstance(Locale.getDefault()));
        for (String key : MAP_SOURCES.keySet()) {
            // For key "eur" the name passed to Source.getStringId is "source_eur_state", and the
            // string found under the returned id becomes the map key.
            String state = res.getString(Source.getStringId("source_" + key + "_state"));
            // Two sources whose names the collator ranks equal collapse into one entry, and which
            // key survives depends on HashMap iteration order.
            MAP_SOURCES_NAMES.put(state, key);
        }
    }

    /**
     * Picks a default source from the last two characters of the default locale's string form and
     * stores "yf" plus that key in defaultSources.
     */
    public static void readDefaultSources() {
        Locale locale = Locale.getDefault();
        // Lowercases the locale string and keeps its last two characters: "en_US" gives "us",
        // "uk_UA" gives "ua", and a language-only locale "de" gives "de". A string shorter than
        // two characters falls back to "us"; a locale string ending in a script or variant
        // supplies those trailing characters instead of the country.
        String localePrefix = locale == null || locale.toString().toLowerCase(Locale.ENGLISH).length() < 2
                ? "us" : locale.toString().toLowerCase(Locale.ENGLISH).substring(locale.toString().length() - 2);
        // Fallback when no key begins with the prefix; "de" matches nothing registered and leaves
        // "eur", giving "yf,eur".
        String countryKey = "eur";
        // If several keys start with localePrefix, the last one in HashMap iteration order wins, and
        // that order is not defined.
        for (String key : MAP_SOURCES.keySet()) {
            // A match on the first two letters: prefix "us" finds "usd", "ua" finds "uah", "gb"
            // finds "gbp".
            if (key.startsWith(localePrefix)) {
                countryKey = key;
            }
        }
        defaultSources = ("yf" + "," + countryKey);
    }

    /**
     * Returns null when the resources held no entry for the key; the name comes from the cache for
     * the current language.
     */
    public static String getCurName(Resources res, String key) {
        checkLanguage(res);
        return MAP_CURNAMES.get(key);
    }

    /**
     * Returns the internal TreeMap itself; a reference kept by a caller still holds the old
     * language's names after a rebuild, since the rebuild swaps in a new map.
     */
    public static Map<String, String> getSortedMap(Resources res) {
        checkLanguage(res);
        return MAP_SOURCES_NAMES;
    }

    /**
     * Compares only the language code, so switching from "en_US" to "en_GB" keeps the old caches,
     * including a default source derived from "us". When the language differs or nothing is cached
     * yet, all three caches are rebuilt.
     */
    private static void checkLanguage(Resources res) {
        Locale locale = Locale.getDefault();
        String cur = locale == null ? null : locale.getLanguage();
        if (language == null || !language.equals(cur)) {
            readDefaultSources();
            readSourcesNames(res);
            readCurnames(res);
            // Recorded only after all three reads succeed, so if a resource lookup throws,
            // language keeps its old value and the next call retries the whole rebuild.
            language = cur;
        }
    }

    public static String getDefaultSources(Resources res) {
        checkLanguage(res);
        return defaultSources;
    }

    /**
     * Returns a symbol without any "1" unchanged. Otherwise it keeps the first two characters and
     * appends a month letter and the year, so such a symbol must be at least two characters long
     * or substring throws.
     */
    public static String getShowFromto(String symbol) {
        if (!symbol.contains("1")) { //no 1 symbol
            return symbol;
        } else {
            Calendar cal = new GregorianCalendar();
            int month = cal.get(Calendar.MONTH) + 1;
            // December is 12, which wraps to 0 here; January to November keep values 1 to 11.
            int month2 = month % 12;
            // The month number indexes the twelve letters from zero, so it selects the letter one
            // place past the current month's position: in June month2 is 6 and the letter is 'N';
            // in December index 0 gives 'F'.
            char signMonth = "FGHJKMNQUVXZ".charAt(month2);
            int year = cal.get(Calendar.YEAR) % 100;
            // Only the December wrap moves to the following year. The year is appended as a plain
            // int, so a year ending in 05 contributes "5" and one ending in 99 in December
            // contributes "100".
            int year2 = month2 == 0 ? (year + 1) : year;
            // For "GC1" in June this gives "GCN" followed by the year digits; everything after the
            // first two characters of the symbol, including the "1", is dropped.
            return symbol.substring(0, 2) + signMonth + year2;
        }

    }

    /**
     * Builds the chart key from the same month-and-year code as getShowFromto plus a suffix;
     * symbols without "1" pass through with no suffix.
     */
    public static String getChartKeyFromto(String symbol) {
        if (!symbol.contains("1")) { //no 1 symbol
            return symbol;
        }
        // Looks for "GC1", "SI1" or "HG1" anywhere in the symbol: "SI1" in June becomes "SIN", the
        // year digits and ".CMX", while any other symbol containing "1" gets ".NYM".
        return getShowFromto(symbol) + ((symbol.contains("GC1") || symbol.contains("SI1") || symbol.contains("HG1"))
                ? ".CMX"
                : ".NYM");
    }
}
