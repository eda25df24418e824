/*
 * Checks every configured rate source against expectations and prints the findings to standard
 * output rather than asserting. testRateMap builds the "FROM/TO" pairs for a source from its
 * currency list and pair type, fetches their rates and reports missing pairs, unrequested extra
 * pairs and rates that differ from the "yf" source by more than 10%. testElementsMap checks that
 * every pair a source returns on its own involves a currency from that source's list or from a
 * fixed list of accepted codes. The static maxlen/maxvalue track the longest rate string over all
 * sources checked, across calls. The JUnit entry point checks only the "sar" source.
 */
package com.lanrevo.android.currencytable;

import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.Source;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class CurrencyTableTest {

	/**
	 * Largest relative difference from the "yf" rate that is still accepted: 0.1 means 10%.
	 */
	private static final BigDecimal BD_DELTA = new BigDecimal("0.1");
	/**
	 * Grams per troy ounce, used to turn per-gram gold rates into per-ounce rates.
	 */
	private static final BigDecimal BD_TROY_OUNCE = new BigDecimal("31.1034768");	// gramm gold

	/**
	 * Codes accepted by testElementsMap even if a source no longer lists them; they are joined
	 * with '#' and matched by substring.
	 */
	private final static String OLD_CURRENCIES = "DEM" + "#" + "ATS" + "#" + "FIM" + "#" + "IEP" + "#" + "ESP" + "#" + "FRF" + "#" + "GRD" + "#" + "PTE" + "#" + "ITL" + "#" + "NLG" + "#" + "SKK" + "#" + "BEF" + "#" + "LUF" + "#" + "EEK" + "#" +
			"TRL" + "#" +
			"TWI" + "#" +
			"I44" + "#" +
			"XXX" + "#" +
			"P\u00E9n" + "#" +
			"WAU" + "#" +
			"Cur" + "#" +
			"\u041A\u043E" + "\u0434" + "#" +	// Kod
			"Und" + "#" +
			"CUC" + "#" +
			"MON" + "#" +
			"Cod" + "#" +
			"SID" + "#" +
			"Cou" + "#" +
			"CNH" + "#" +
			"CLF" + "#" +
			"ANG" + "#" +
			"US$" + "#" +
			"FOR" + "#" +
			"Yua" + "#" +
			"Oro" + "#" +
			"Flo" + "#" +
			"Dol" + "#" +
			"Pla" + "#" +
			"Pes" + "#" +
			"Sym" + "#" +
			"Ngo";

	/**
	 * Source key and text of the longest unit-rate string seen so far, paired with maxlen.
	 */
	private static String maxvalue;

	/**
	 * A null key_ checks every source; otherwise only the source with that key is checked.
	 */
	public static void testRateMap(String key_) {
		Map<String, Source> sourceMap = Config.getSourceMap();
		for (String key : sourceMap.keySet()) {
			if (key_ != null && !key_.equals(key))		// only one source for debug
				continue;
			if (key.equals("vs") || key.equals("av") || key.equals("yf"))	// skipped sources
				continue;
			System.out.println(key);
			Source source = sourceMap.get(key);
			String homeCurrency;
			// These sources build their pairs against USD instead of their own home currency.
			if (key.equals("yf") || key.equals("mc") || key.equals("vs"))
				homeCurrency = "USD";
			else
				homeCurrency = source.getHomeCurrency();
			String[] curList = source.getCurList();
			String[] fromToList = new String[curList.length];
			for (int i=0; i < curList.length; i++) {
				// MISC entries already hold both codes separated by ';', so "EUR;USD" becomes
				// "EUR/USD". The other types pair each listed code with the home currency, in the
				// direction the type names.
				switch (source.pairsTyp) {
				case MISC:
					fromToList[i] = curList[i].replace(";", "/");
					break;
				case ALL_FROM_HOME:
					fromToList[i] = homeCurrency + "/" + curList[i];
					break;
				case ALL_TO_HOME:
					fromToList[i] = curList[i] + "/" + homeCurrency;
					break;
				default:
					break;

				}
			}	// for cur
			Map<String, RateElement> rateMap = source.getElementsMap(fromToList);
			Map<String, RateElement> mapYF = null;
			if (!key.equals("yf"))
				mapYF = sourceMap.get("yf").getElementsMap(fromToList);
			if (rateMap == null)
				System.out.println("***key: " + key + " rateMap==null");
			else {
				System.out.println("key: " + key + " datetime=" + source.getDatetime());
				// Fewer entries than requested pairs means some pairs got no rate.
				if (rateMap.size() < fromToList.length)
					System.out.println("***key: " + key + " fromToList.length=" + fromToList.length + " rateMap.size=" + rateMap.size());


				Set<String> curSet = new HashSet<String>();
				for (int i=0; i < fromToList.length; i++) {
					String fromTo = fromToList[i];
					curSet.add(fromTo);
					String fromToUppercase = fromTo.toUpperCase();
					RateElement rateElement = rateMap.get(fromTo);
					if (rateElement == null) {
						// A missing USD/USD rate is expected and is not reported.
						if (!fromTo.equals("USD/USD"))
							System.out.println("***key: " + key + " Value for " + fromTo + " not found");
						continue;
					}
					String strValue = rateElement.getUnitRate();

					// Length is tracked before the null check below; strValue is null-checked here
					// on its own.
					if (strValue != null && strValue.length() > maxlen) {
						maxlen = strValue.length();
						maxvalue = key + " " + strValue;
					}
					if (rateElement.getUnitRate() == null) {
						if (!fromTo.equals("USD/USD"))
							System.out.println("***key: " + key + " Value for " + fromTo + " not found");
						continue;
					}

					BigDecimal value = new BigDecimal(strValue).setScale(4, BigDecimal.ROUND_HALF_UP);
					BigDecimal valueSell = null;

					// If no sell rate is present, strValue still holds the buy string, so
					// valueSell equals value.
					if (source.hasBuySell()) {
						String strValueSell = rateElement.getUnitRateSell();
						if (strValueSell != null)
							strValue = strValueSell;
						valueSell = new BigDecimal(strValue).setScale(4, BigDecimal.ROUND_HALF_UP);
					}
					// Pairs whose text has lowercase letters are per-gram gold rates: 50.0000 per
					// gram becomes 50 × 31.1034768 = 1555.1738 per ounce.
					if (!fromToUppercase.equals(fromTo)) {	// Golden Rate
						value = value.multiply(BD_TROY_OUNCE).setScale(4, BigDecimal.ROUND_HALF_UP);
						if (valueSell != null)
							valueSell = valueSell.multiply(BD_TROY_OUNCE).setScale(4, BigDecimal.ROUND_HALF_UP);
					}
					BigDecimal valueYF;
					if (mapYF != null) {
						// The "yf" map is looked up by the uppercase pair, so gold pairs are
						// compared in their per-ounce form.
						RateElement elementYF = mapYF.get(fromToUppercase);
						if (elementYF != null) {
							String strValueYF = elementYF.getUnitRate();
							if (strValueYF != null && strValueYF.trim().length() != 0) {
								valueYF = new BigDecimal(strValueYF);
								// A zero reference rate is skipped, because the relative
								// difference below divides by it.
								if (BigDecimal.ZERO.compareTo(valueYF) != 0) {
									if (value.compareTo(valueYF) > 0) {
										// The difference is taken relative to the "yf" rate: value
										// 1.2000 against 1.0000 gives 0.2, above 0.1, so it is
										// printed; 1.0500 gives 0.05 and is not.
										if (value.subtract(valueYF).divide(valueYF, 8, BigDecimal.ROUND_HALF_UP).compareTo(BD_DELTA) > 0)
											System.out.println("***key: " + key + " " + fromTo + " value=" + value + " valueYF=" + valueYF);
									} else {
										if (valueYF.subtract(value).divide(valueYF, 8, BigDecimal.ROUND_HALF_UP).compareTo(BD_DELTA) > 0)
											System.out.println("***key: " + key + " " + fromTo + " value=" + value + " valueYF=" + valueYF);
									}

									if (valueSell != null) {
										if (valueSell.compareTo(valueYF) > 0) {
											if (valueSell.subtract(valueYF).divide(valueYF, 8, BigDecimal.ROUND_HALF_UP).compareTo(BD_DELTA) > 0)
												System.out.println("***key: " + key + " " + fromTo + " valueSell=" + valueSell + " valueYF=" + valueYF);
										} else {
											if (valueYF.subtract(valueSell).divide(valueYF, 8, BigDecimal.ROUND_HALF_UP).compareTo(BD_DELTA) > 0)
												System.out.println("***key: " + key + " " + fromTo + " valueSell=" + valueSell + " valueYF=" + valueYF);
										}
									}
								}
							}	// if (strValueYF != null)
						}	// if elementYF != null)
					}	// if mapYF != null)
				}	// for

				// check if not existing pair (null or empty) in map (from not deleted currency)
				for (String pair : rateMap.keySet()) {
					// Pairs the source returned but that were not requested are reported, unless
					// the source lists them as exempt.
					if (!curSet.contains(pair)) {
						if (!source.getPairsNotCheck().contains(pair))	// ok, pair not required
							System.out.println(pair + " not found in " + homeCurrency);
					}
				}

			}	// if rateMap
		}	// for key
		System.out.println("Maxvalue: " + maxvalue);
	}	// testRateMap

	/**
	 * Length of the longest rate string seen over all sources and calls; it only grows, since it
	 * is never reset.
	 */
	private static int maxlen = 0;


	public static void testElementsMap(String key_) {
		Map<String, Source> sourceMap = Config.getSourceMap();
		for (String key : sourceMap.keySet()) {
			// The "yf" source is always checked, even when a single key_ is given.
			if (key_ != null && !key.equals("yf") && !key_.equals(key))		// only one source for debug
				continue;
			Source source = sourceMap.get(key);
			Map<String, RateElement> elementsMap = source.getElementsMap();
			if(elementsMap == null) {
				System.out.println("***key: " + key + " elementsMap == null");
				continue;
			}
			String curList = source.getCurrencies();
			for (String cur2cur : elementsMap.keySet()) {
				String cur1;
				String cur2;
				// Only keys of the form "AAA/BBB" (seven characters) are split into two codes; any
				// other key is skipped.
				if (cur2cur.length() == 7) {
					cur1 = cur2cur.substring(0, 3);
					cur2 = cur2cur.substring(4);
				} else
					continue;
				String cur = cur1;
				// Checks the non-home side of the pair; if neither side is the home currency, the
				// first code is checked.
				if (cur1.equals(source.getHomeCurrency()))
					cur = cur2;
				// Both checks are substring searches on the list string, so a code passes if it
				// appears anywhere in either string.
				if (!curList.contains(cur) && !OLD_CURRENCIES.contains(cur)) {
					System.out.println("***key: " + key + " cur=" + cur + " not found in curList");
				}
			}
		}	// for key
	}	// testElementsMap

	/**
	 * Checks only the "sar" source; pass null to testRateMap to check every source.
	 */
	@Test
	public void test() {
		testRateMap("sar");
	}
}
