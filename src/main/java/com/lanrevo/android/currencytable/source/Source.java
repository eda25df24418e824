/*
 * Defines the shared base for one exchange-rate source: a subclass supplies the abstract
 * getElementsMap(), and the public getElementsMap(String[]) goes through readElementsMap. That
 * method refetches at most once an hour, caches the result in mapRateElements and publishes its
 * serialized form to Firebase and to a server. getStringFromMap and buildMapFromString convert
 * between that cache and one delimited string that also carries datetime and lastUpdated, so a
 * saved copy can restore the cache without fetching. homeCurrency, currencies and pairsTyp decide
 * the pair labels and the currency list. The date helpers turn each source's date text into the
 * yyyy-MM-dd form of sdfOut.
 */
package com.lanrevo.android.currencytable.source;

import com.lanrevo.android.currencytable.R;
import com.google.firebase.database.DatabaseReference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Instances hold per-source state (cache, timestamps, date formats, pair settings), so each source
 * object keeps its own cache and update time.
 */
abstract public class Source {

    // _____ static __________________________________________________________________

    public static final String
            SOURCE_MC = "mc",

            SOURCE_BTC ="btc",
            SOURCE_FX = "fx",
            SOURCE_UAm = "uam",
            SOURCE_AV = "av",
            SOURCE_YF = "yf",
            SOURCE_VS = "vs",

            SOURCE_EUR = "eur", // Euro
            SOURCE_USD = "usd", // Dollar
            SOURCE_RUB = "rub", // Rubel
            SOURCE_UAH = "uah", // Ukraine
            SOURCE_BYN = "byn", // Belarus
            SOURCE_GEL = "gel", // Georgia
            SOURCE_AMD = "amd", // Armenia
            SOURCE_KZT = "kzt", // Kazahstan
            SOURCE_CHF = "chf", // Schweizer Franken

            SOURCE_XDR = "xdr", // IMF-Sonderziehungsrechte/[XDR]

            SOURCE_AED = "aed", // VAE Dirham
            SOURCE_AFN = "afn", // Afghanistan Afghani
            SOURCE_ALL = "all", // Albanien Lek
            SOURCE_AOA = "aoa", // Angola
            SOURCE_AZN = "azn", // Aserbaidschan Manat
            SOURCE_AUD = "aud", // Australischer Dollar
            SOURCE_BAM = "bam", // Konvertible Mark
            SOURCE_BDT = "bdt", // Taka Bangladesch
            SOURCE_BHD = "bhd", // Bahrain
            SOURCE_BOB = "bob", // Boliviano
            SOURCE_BRL = "brl", // Brasilianischer Real
            SOURCE_BWP = "bwp", // Pula Botswana
            SOURCE_CAD = "cad", // Kanadischer dollar
            SOURCE_CDF = "cdf", // Franc Kongo
            SOURCE_CNY = "cny", // Chinesische Yuan
            SOURCE_CRC = "crc", // Costarica
            SOURCE_CZK = "czk", // Tschechische Krone CZK
            SOURCE_DKK = "dkk", // Dansk krone
            SOURCE_DZD = "dzd", // Dinar Algeria
            SOURCE_EGP = "egp", // Aegypen pfunt
            SOURCE_ETB = "etb", // Ethiopian
            SOURCE_GBP = "gbp", // Pfund sterling
            SOURCE_GHS = "ghs", // Ghana
            SOURCE_GNF = "gnf", // Guinea Guinea-Franc
            SOURCE_GMD = "gmd", // Gambia Dalasi
            SOURCE_GYD = "gyd", // Guyanaischer Dollar
            SOURCE_HKD = "hkd", // Hong Kong Dollar
            SOURCE_HRK = "hrk", // Kuna Croatia
            SOURCE_HUF = "huf", // Hungarian forint
            SOURCE_IDR = "idr", // Rupiah Indonesia
            SOURCE_ILS = "ils", // New Israeli Sheqel
            SOURCE_INR = "inr", // Indische Rupie
            SOURCE_IRR = "irr", // Iranischer Rial
            SOURCE_ISK = "isk", // Isl. Krona
            SOURCE_JPY = "jpy", // Yen
            SOURCE_KES = "kes", // Kenyanischer Schilling
            SOURCE_KGS = "kgs", // Kirgisischer Som Kirgisien
            SOURCE_KHR = "khr", // Cambodian Riel Kambodscha
            SOURCE_KRW = "krw", // Won, Korea-Republik
            SOURCE_LAK = "lak", // Laotischer Kip
            SOURCE_LBP = "lbp", //Libanesisches Pfund
            SOURCE_LKR = "lkr", // Sri Lanka
            SOURCE_LYD = "lyd", // libische Dinar
            SOURCE_MAD = "mad", // Marokko Dirham
            SOURCE_MDL = "mdl", // Leu Moldau
            SOURCE_MGA = "mga", //Malagas. Ariary Madagaskar
            SOURCE_MKD = "mkd", //Mazedonischer Denar
            SOURCE_MMK = "mmk", //Myanmarischer Kyat Myanmar
            SOURCE_MNT = "mnt", //Tugrik Mongolei
            SOURCE_MOP = "mop", //Macauische Pataca Macau
            SOURCE_MRU = "mru", // Mauritania
            SOURCE_MUR = "mur", // Mauritius
            SOURCE_MWK = "mwk", //Malawi
            SOURCE_MXN = "mxn", //Mexikanischer Peso
            SOURCE_MYR = "myr", //Malaysischer Ringgit
            SOURCE_MZN = "mzn", //Metical Moçambique
            SOURCE_NAD = "nad", //Namibischer Dollar Namibia
            SOURCE_NGN = "ngn", //Naira Nigeria
            SOURCE_NOK = "nok", //Norwegische Krone
            SOURCE_NPR = "npr", //Nepalesischer Rupee Nepal
            SOURCE_NZD = "nzd", //Neuseeland Dollar
            SOURCE_OMR = "omr", //Oman Rial
            SOURCE_PGK = "pgk", //Kina Papua Neuguinea
            SOURCE_PHP = "php", //Philipinen Peso
            SOURCE_PKR = "pkr", //Pakistanishe Rupie Pakistan
            SOURCE_PLN = "pln", //Zloty Polen
            SOURCE_PYG = "pyg", //Guarani Paraguay
            SOURCE_QAR = "qar", //Qatarischer Rial Katar
            SOURCE_RON = "ron", //Lei Rumäniens
            SOURCE_RSD = "rsd", //Serbischer Dinar
            SOURCE_RWF = "rwf", //Ruanda-Franc
            SOURCE_SAR = "sar", //Saudi riyal
            SOURCE_SDG = "sdg", //Sudan
            SOURCE_SEK = "sek", //Schwedische Krone schweden
            SOURCE_SGD = "sgd", //Singapur Dollar Singapore
            SOURCE_SRD = "srd", //Surinam
            SOURCE_THB = "thb", //Baht Thailand
            SOURCE_TJS = "tjs", //Somoni Tadschikistan
            SOURCE_TMT = "tmt", //Manat Turkmene
            SOURCE_TND = "tnd", //Tunesischer Dinar
            SOURCE_TRY = "try", //Neue türkische Lira
            SOURCE_TWD = "twd", //Neuer Taiwan-Dollar
            SOURCE_TZS = "tzs", //Tansania
            SOURCE_UGX = "ugx", //Uganda
            SOURCE_UYU = "uyu", //Uruguay
            SOURCE_UZS = "uzs", //Usbekischer Sum Usbekistan
            SOURCE_VND = "vnd", //Viet Namesisch Dong
            SOURCE_XAF = "xaf", //CFA Francs BEAC
            SOURCE_XCD = "xcd", //Ost Karibischer Dollar
            SOURCE_YER = "yer", //Jemenitischer rial
            SOURCE_ZAR = "zar", //Rand Südafrika
            SOURCE_ZMW = "zmw", //Kwacha Zambia
            SOURCE_BBD = "bbd", // Barbados-Dollar
            SOURCE_XOF = "xof", //West-afrikanischer CFA-Franc
            SOURCE_JOD = "jod", // Iordanian Dinar
            SOURCE_KWD = "kwd", //  KUWAITISCHER DINAR
            SOURCE_ARS = "ars", // Argentinischer Peso
            SOURCE_CUP = "cup", // Kubanischer Peso
            SOURCE_IQD = "iqd", // Irakischer Dinar
            SOURCE_JMD = "jmd", // Jamaika-Dollar
            SOURCE_LSL = "lsl"  // Lesotho Loti
            ;

    // ___ HTML entity names mapped to their characters _________________________________
    private final static Map<String, String> MAP_HTML_ENTITIES = new HashMap<>();
    static {
        // Maps named HTML entities for the accented Latin letters in the range U+00C0 to U+00FF to
        // their single characters; keys are case-sensitive, so the upper-case and lower-case forms
        // are separate entries.
        MAP_HTML_ENTITIES.put("&Agrave;", "\u00C0");
        MAP_HTML_ENTITIES.put("&Aacute;", "\u00C1");
        MAP_HTML_ENTITIES.put("&Acirc;", "\u00C2");
        MAP_HTML_ENTITIES.put("&Atilde;", "\u00C3");
        MAP_HTML_ENTITIES.put("&Auml;", "\u00C4");
        MAP_HTML_ENTITIES.put("&Aring;", "\u00C5");
        MAP_HTML_ENTITIES.put("&AElig;", "\u00C6");
        MAP_HTML_ENTITIES.put("&Ccedil;", "\u00C7");
        MAP_HTML_ENTITIES.put("&Egrave;", "\u00C8");
        MAP_HTML_ENTITIES.put("&Eacute;", "\u00C9");
        MAP_HTML_ENTITIES.put("&Ecirc;", "\u00CA");
        MAP_HTML_ENTITIES.put("&Euml;", "\u00CB");
        MAP_HTML_ENTITIES.put("&Igrave;", "\u00CC");
        MAP_HTML_ENTITIES.put("&Iacute;", "\u00CD");
        MAP_HTML_ENTITIES.put("&Icirc;", "\u00CE");
        MAP_HTML_ENTITIES.put("&Iuml;", "\u00CF");
        MAP_HTML_ENTITIES.put("&ETH;", "\u00D0");
        MAP_HTML_ENTITIES.put("&Ntilde;", "\u00D1");
        MAP_HTML_ENTITIES.put("&Ograve;", "\u00D2");
        MAP_HTML_ENTITIES.put("&Oacute;", "\u00D3");
        MAP_HTML_ENTITIES.put("&Ocirc;", "\u00D4");
        MAP_HTML_ENTITIES.put("&Otilde;", "\u00D5");
        MAP_HTML_ENTITIES.put("&Ouml;", "\u00D6");
        MAP_HTML_ENTITIES.put("&Oslash;", "\u00D8");
        MAP_HTML_ENTITIES.put("&Ugrave;", "\u00D9");
        MAP_HTML_ENTITIES.put("&Uacute;", "\u00DA");
        MAP_HTML_ENTITIES.put("&Ucirc;", "\u00DB");
        MAP_HTML_ENTITIES.put("&Uuml;", "\u00DC");
        MAP_HTML_ENTITIES.put("&Yacute;", "\u00DD");
        MAP_HTML_ENTITIES.put("&THORN;", "\u00DE");
        MAP_HTML_ENTITIES.put("&szlig;", "\u00DF");
        MAP_HTML_ENTITIES.put("&agrave;", "\u00E0");
        MAP_HTML_ENTITIES.put("&aacute;", "\u00E1");
        MAP_HTML_ENTITIES.put("&acirc;", "\u00E2");
        MAP_HTML_ENTITIES.put("&atilde;", "\u00E3");
        MAP_HTML_ENTITIES.put("&auml;", "\u00E4");
        MAP_HTML_ENTITIES.put("&aring;", "\u00E5");
        MAP_HTML_ENTITIES.put("&aelig;", "\u00E6");
        MAP_HTML_ENTITIES.put("&ccedil;", "\u00E7");
        MAP_HTML_ENTITIES.put("&egrave;", "\u00E8");
        MAP_HTML_ENTITIES.put("&eacute;", "\u00E9");
        MAP_HTML_ENTITIES.put("&ecirc;", "\u00EA");
        MAP_HTML_ENTITIES.put("&euml;", "\u00EB");
        MAP_HTML_ENTITIES.put("&igrave;", "\u00EC");
        MAP_HTML_ENTITIES.put("&iacute;", "\u00ED");
        MAP_HTML_ENTITIES.put("&icirc;", "\u00EE");
        MAP_HTML_ENTITIES.put("&iuml;", "\u00EF");
        MAP_HTML_ENTITIES.put("&eth;", "\u00F0");
        MAP_HTML_ENTITIES.put("&ntilde;", "\u00F1");
        MAP_HTML_ENTITIES.put("&ograve;", "\u00F2");
        MAP_HTML_ENTITIES.put("&oacute;", "\u00F3");
        MAP_HTML_ENTITIES.put("&ocirc;", "\u00F4");
        MAP_HTML_ENTITIES.put("&otilde;", "\u00F5");
        MAP_HTML_ENTITIES.put("&ouml;", "\u00F6");
        MAP_HTML_ENTITIES.put("&oslash;", "\u00F8");
        MAP_HTML_ENTITIES.put("&ugrave;", "\u00F9");
        MAP_HTML_ENTITIES.put("&uacute;", "\u00FA");
        MAP_HTML_ENTITIES.put("&ucirc;", "\u00FB");
        MAP_HTML_ENTITIES.put("&uuml;", "\u00FC");
        MAP_HTML_ENTITIES.put("&yacute;", "\u00FD");
        MAP_HTML_ENTITIES.put("&thorn;", "\u00FE");
        MAP_HTML_ENTITIES.put("&yuml;", "\u00FF");
    }

    // -------------------------------------------------------------------------------------
    static public int getStringId(String st) {

        // Looks up, by reflection, the int field of R.string whose name is the key lowercased with
        // the English locale, so "USD" and "usd" give the same id; a missing field, a null key or
        // any other failure is caught and yields 0.
        try {
            Class<R.string> resClass = R.string.class;
            return resClass.getField(st.toLowerCase(Locale.ENGLISH)).getInt(null);
        }
        catch(Exception e) {
            return 0;
        }
    }
    // ____ sum of all decimal digits in the string ______________________________________
    public static long computeControlSum(String st) {
        // Sums only the digits 0 to 9 and skips every other character, so "1#0.5/2" gives 1+0+5+2
        // = 8; the digit order does not affect the result, and a null string throws before the
        // loop.
        int controlSum = 0;

        for (int i = 0; i < st.length(); i++) {
            char cha = st.charAt(i);
            if (cha >= '0' && cha <= '9') controlSum += (cha - '0');
        }
        return controlSum;
    }

    // _____ cached rate elements __________________________________________________________
    protected Map<String, RateElement> mapRateElements = null;

    // _______________________________________________________________________________________
    public enum TAG {Date, Item, CharCode, Nominal, Value, ValueSell, ItemDate}
    /**
     * Chooses the pair direction in getFromTo: ALL_FROM_HOME writes home/currency, ALL_TO_HOME
     * writes currency/home, and MISC decides per currency from the currencies string.
     */
    public enum PairsTyp {ALL_FROM_HOME, ALL_TO_HOME, MISC}

    // _____ firebase DatabaseReference _____________________________________________________
    protected DatabaseReference myRef = null;

    // ______ static variables ______________________________________________
    protected static final SimpleDateFormat sdfOut = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);

    /**
     * Resource ids and display strings filled in by each concrete source; fullNameId and
     * continentId are plain ints returned as they are.
     */
    protected int fullNameId;
    protected int continentId;
    protected String sourceKey;
    protected String url, url2;
    protected String link;
    protected String datetime;
    protected String origName;
    /**
     * Defaults to the empty drawable until a source sets its own flag.
     */
    protected int flagId = R.drawable.empty;
    protected String defaultFromto;
    protected String homeCurrency;
    protected String currencies;
    /**
     * Starts as the empty string rather than null, so callers of getPairsNotCheck get a usable
     * string when a source never sets it.
     */
    protected String pairsNotCheck="";

    /**
     * Declared for subclasses; nothing in this class reads or writes it.
     */
    protected Map<String, String> mapChange;

    /**
     * Milliseconds since the epoch, compared against the current time in readElementsMap and
     * carried after the '|' in the serialized string, so a restored cache keeps its original age.
     */
    protected long lastUpdated;  // time of the last update in ms

    //______________________________________________________________________________________
    protected SimpleDateFormat sdfIn = new SimpleDateFormat("dd.MM.yyyy",Locale.US);
    /**
     * Without a change by the source, getFromTo puts the home currency second.
     */
    public PairsTyp pairsTyp = PairsTyp.ALL_TO_HOME; // Default
    /**
     * Filled lazily by getCurList and never cleared, so changing currencies afterwards does not
     * change the returned array.
     */
    private String[] curList = null;

    /**
     * Both flags stay false unless a source sets them.
     */
    protected boolean hasBuySell=false;
    protected boolean hasDiffPercent=false;

    // ______ method _____________________________________________

    public String getSourceKey () {return sourceKey;}

    public String getUrl () {return url;}
    public String getUrl2 () {return url2;}

    public String getLink () {return link;}

    public int getFlagId() {return flagId;}
    public int getFullNameId () {return fullNameId;}

    public int getContinentId() {return continentId;}

    /**
     * Null means the source has no home currency, and getFromTo then returns the bare currency
     * code.
     */
    public String getHomeCurrency () {return homeCurrency;} // may be null


    public String getDatetime () {return datetime;}

    public String getDefaultFromto () {return defaultFromto;}
    public String getOrigName () {return origName;}
    public String getCurrencies () {return currencies;}

    public boolean hasBuySell () {return hasBuySell;}

    public boolean hasDiffPercent () {return hasDiffPercent;}

    public String getPairsNotCheck() {return pairsNotCheck;}

    // _____ tricky String getFromTo _______________________________________________________
    public String getFromTo (String currency) {

        // Example with homeCurrency "EUR" and currency "USD": ALL_TO_HOME gives "USD/EUR";
        // ALL_FROM_HOME gives "EUR/USD"; MISC gives "USD/EUR" when currencies contains "USD;" and
        // "EUR/USD" otherwise.
        if (homeCurrency==null) return currency;
        // The MISC test matches the code followed by ';', so currencies must not be null when
        // pairsTyp is MISC.
        if (pairsTyp==PairsTyp.ALL_FROM_HOME
                || (pairsTyp==PairsTyp.MISC && !(currencies.contains(currency+";")))) return homeCurrency+"/"+currency ;
        else return currency+"/"+homeCurrency;
    } // getFromTo

    // _______________________________________________________________________________
    public String[] getCurList() {

        // Returns the cached array when present; the sort and dedup below run only on the first
        // call.
        if (curList!=null) return curList;

        // Splitting on '/' and collecting into a TreeSet removes duplicates and sorts by string
        // order, so "USD/EUR/USD" becomes ["EUR", "USD"].
        String ar[] = currencies.split("/");
        Set<String> set = new TreeSet<>();
        Collections.addAll(set, ar);
        String[] valuesFrom = new String [set.size()];
        set.toArray(valuesFrom);

        curList = valuesFrom;
        return valuesFrom;
    }

    // _____ returns the cached or freshly loaded rate elements __________________
    public Map<String, RateElement> getElementsMap(String charCodeList[]) {
        // The argument is not read; the result is whatever readElementsMap returns, cached or
        // freshly loaded.
        Map<String, RateElement> elementsMap = readElementsMap();

        return elementsMap;
    }

    // _____ method Element by Source __________________________________________________
    abstract public Map<String, RateElement> getElementsMap();

    // _____ formatDatetime _____________________________________________________
    protected String formatDatetime (String str, SimpleDateFormat sdf_in, SimpleDateFormat sdf_out) {
        // When both formats are equal the string is returned untouched, which skips a parse and
        // format pass that would only reproduce it.
        if ((str!=null) && !(sdf_in.equals(sdf_out))) {
            Date dat = null;
            try {
                // Removing "th " lets ordinal days such as "5th " parse as "5 " with the given
                // pattern; the text is also trimmed first.
                dat = sdf_in.parse(str.trim().replace("th ", " "));
            } catch (ParseException e) {
                System.out.println(sourceKey + " sdfIn=" + sdf_in.toPattern() + " datetime=" + str + " e=" + e.getMessage());
            }
            // On a parse error the caught exception is only printed, dat stays null, and the
            // original string is returned unchanged.
            if (dat != null) str = sdf_out.format(dat);
        }
        return str;
    }

    // _____ formatDatetime _____________________________________________________
    protected String formatDatetime (String datetime) {
        // Uses the instance's sdfIn and the shared sdfOut, so the output is yyyy-MM-dd whenever
        // the text parses.
        return  formatDatetime (datetime, sdfIn, sdfOut);
    }

    /**
     * A day and month shown without a year, formatted with the current year; a December date seen
     * in January gets the previous year.
     */
    protected String formatDatetimeOfThisYear (String dayAndMonth) {
        // The current year is appended and the text formatted once just to test it; the final call
        // below formats again with the year that was finally chosen.
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // The check relies on sdfOut producing "yyyy-MM-dd", so the prefix year-12 means the
        // parsed date falls in December of the current year; seen in January that date would lie
        // almost a year ahead, so the year is lowered by one. If the first parse fails, the
        // unparsed text does not start with that prefix and the year stays.
        if (now.get(Calendar.MONTH) == Calendar.JANUARY && formatDatetime((dayAndMonth + " " + year).trim()).startsWith(year + "-12"))
            year--;
        return formatDatetime((dayAndMonth + " " + year).trim());
    }

    // ______ my compareTo _________________________________________________
    protected int compareTo (String datetime1, String datetime2, SimpleDateFormat sdf1, SimpleDateFormat sdf2) {

        // Nulls sort before any value, and two nulls are equal.
        if (datetime1 == null && datetime2 == null) return 0;
        if (datetime1 == null) return -1;
        if (datetime2 == null) return 1;

        Date d1 = null, d2 = null;
        try {
            // Each side may use its own format, so dates from two different text layouts can still
            // be compared.
            d1 = sdf1.parse(datetime1.trim());
        } catch (ParseException e) {
            System.out.println(sourceKey+" sdf1="+sdf1.toPattern()+ " datetime1="+datetime1+" e="+e.getMessage());
            // An unparsable first value counts as smaller and returns before the second is
            // examined, so two unparsable values give -1 rather than 0.
            return -1;
        }

        try {
            d2 = sdf2.parse(datetime2.trim());
        } catch (ParseException e) {
            System.out.println(sourceKey+ " sdf2="+sdf2.toPattern()+" datetime2="+datetime2+ " e="+e.getMessage());
            // An unparsable second value counts as smaller, so the first value is reported as
            // greater.
            return 1;
        }

        return d1.compareTo(d2);
    } // compareTo


    // _____ reload from the source at most once an hour and publish the result ___________
    private Map<String, RateElement> readElementsMap () {

        // The current time in ms is compared with lastUpdated and is stored as the new lastUpdated
        // when a fetch succeeds.
        long currentTime = new Date().getTime();

        //*********************************************************
        if ((Helps.DATABASE == null) || 				// ** no Firebase, HashMap not read, older then 1 hour
                (mapRateElements == null) ||
                (mapRateElements.isEmpty()) ||
                (currentTime - lastUpdated > 3600000L)) {

            // The reload runs when Helps.DATABASE is null, when no cache exists or it is empty, or
            // when more than 3600000 ms (60 × 60 × 1000, one hour) have passed since lastUpdated.
            Map<String, RateElement> elementsMap = getElementsMap();

            // A null or empty fetch leaves the previous cache and timestamp untouched, so callers
            // still get the last good map, which may itself be null.
            if (elementsMap!=null && !elementsMap.isEmpty()) 	{ // else old mapRateElements

                mapRateElements = elementsMap;
                // lastUpdated must be set before getStringFromMap runs, because the serialized
                // string ends with that value; setting it later would publish the old timestamp.
                lastUpdated = currentTime;

                    // The same string goes to Firebase and to the server, and its digit sum is
                    // sent alongside so the server receives a check value computed from the same
                    // content.
                    String inputFromUrlCheck = getStringFromMap(elementsMap);

                    // ** Firebase ************************************************
                    if (myRef != null)  myRef.setValue(inputFromUrlCheck);

                    // ** by own server
                    long ks = computeControlSum(inputFromUrlCheck);

                    // Posts the source key, the digit sum as ks and the serialized content as form
                    // fields; the content is appended as it is.
                    UrlContent.getInstance().readContentFromPostUrl("https://www.rates-host.example/writeMemory.php",
                            "cur=" + sourceKey + "&ks=" + ks + "&content=" + inputFromUrlCheck, null);

            }
        }
         
      // Returns the field rather than the local map, so a failed fetch still yields the older
      // cache.
      return  mapRateElements ;
    }  // readElementsMap

    // ______ parses "datetime;code#nominal/rate[/rateSell];...|lastUpdated" ____________
    public void buildMapFromString(String saved) {

        // A null input leaves every field as it was.
        if (saved==null) return;
        int j = saved.indexOf("|");
        // The timestamp is read only when '|' appears after the first character; without it
        // lastUpdated keeps its value and the whole string is parsed as elements.
        if (j > 0) {
            try {
                    lastUpdated = Long.parseLong(saved.substring(j + 1).trim());
            } catch (NumberFormatException ex) {
                    // A bad timestamp resets lastUpdated to 0 and stops before the map is touched;
                    // the 0 makes the cache count as stale in readElementsMap.
                    lastUpdated = 0L;
                    return;
            }
            saved = saved.substring(0, j).trim(); // string of rateElement
        }

            String cartElements[] = saved.split(";");

            // The first ';' segment always becomes datetime, even when the segment looks like a
            // rate entry.
            datetime=cartElements[0];

            Map<String, RateElement> mapElements = new HashMap<>();
            for (String cartElement : cartElements) {
                    int pos = cartElement.indexOf('#');
                    // Segments with no '#', or with '#' first, are skipped; this also drops the
                    // datetime segment in the normal case.
                    if (pos > 0) {
                            String charCode = cartElement.substring(0, pos);
                            String value = cartElement.substring(pos + 1);

                            if (value.contains("/")) {
                                    // The first part is the value written from nominal and the
                                    // second the value written from rate. Example:
                                    // "X;usd#1/41.5/42.0|1000" gives datetime "X", usd with parts
                                    // "1" and "41.5", rateSell "42.0", and lastUpdated 1000.
                                    String cartValues[] = value.split("/");
                                    if (cartValues.length > 1) {
                                            RateElement rateElement = new RateElement(charCode, cartValues[0], cartValues[1]);
                                            if (cartValues.length > 2) rateElement.rateSell = cartValues[2];
                                            mapElements.put(charCode, rateElement);
                                    }
                            }
                    }
            }
            // The cache is replaced even when no entry survived parsing, leaving an empty map that
            // readElementsMap treats as a reason to refetch.
            this.mapRateElements = mapElements;
    }  // buildMapFromString

    // ______ serializes the map into the string form read by buildMapFromString ______________
    public String getStringFromMap(Map<String, RateElement> mapRateElements) {

        // A null datetime is replaced in the field itself by "", so the output always starts with
        // a date segment, possibly empty.
        if (datetime==null) datetime="";
        StringBuilder sb = new StringBuilder(datetime); // date

        // Entry order follows the map's iteration order, which for a HashMap is unspecified, so
        // two equal maps can serialize to different strings and so give the same digit sum with
        // different text.
        for (String key : mapRateElements.keySet()) {
            RateElement rateElement = mapRateElements.get(key);
            if (rateElement != null) {
                // Codes, nominals and rates must not contain ';', '#', '/' or '|', because
                // buildMapFromString splits on exactly those characters.
                sb.append(";").append(key).append("#").append(rateElement.nominal).append("/").append(rateElement.rate);
                // rateSell is written only when non-empty, so an entry has either two or three
                // slash-separated parts.
                if (rateElement.rateSell != null && rateElement.rateSell.length() > 0) sb.append('/').append(rateElement.rateSell);
            }
        }

        // Always ends with '|' and lastUpdated, which buildMapFromString reads back into the
        // field.
        sb.append("|").append(lastUpdated);
        return sb.toString();
    }

    // _____ text after the start marker, cut before the end marker _____________________
    protected String getSubstring(String str, String charNot, String charOut) {

        if (str == null) return null;
        // Returns null when the input is null or the start marker is absent; an empty start marker
        // matches at 0 and keeps the whole string.
        int j = str.indexOf(charNot);
        if (j>=0) {
            str = str.substring(j + charNot.length());
            if (charOut!=null) {
                int k = str.indexOf(charOut);
                // A null or missing end marker keeps everything after the start marker. Example:
                // getSubstring("a<b>c</b>d", "<b>", "</b>") gives "c", and getSubstring("a<b>cd",
                // "<b>", "</b>") gives "cd".
                if (k>=0) str = str.substring(0, k);
            }
            return str;
        }
        return null;
    }
}
