package com.lanrevo.android.currencytable;

import java.math.BigDecimal;

/**
 * Rate Element
 * 
 */
public class RateElement {

	/**
	 * Currencies string e.g "USD/EUR"
	 */
	public String currency; 

	/**
	 * Nominal value e.g."1", "10" or "100"
	 */
	public String nominal; 

	/**
	 * Buy Rate e.g. "12,4546" (Format depends from Source)
	 */
	public String rate; 

	/**
	 * Sell rate e.g. "12,4546" (Format depends from Source)
	 */
	public String rateSell; 

	/**
	 * 
	 * @param currency
	 *            - Currency Pair e.g "USD/EUR"
	 * @param nominal
	 *            - Nominal value e.g."1", "10" or "100"
	 * @param rate
	 *            - BUY rate (Format depends from Source)
	 */
	public RateElement(String currency, String nominal, String rate) {
		this.currency = currency.trim();
		this.nominal = nominal.trim();
		this.rate = rate.trim();
		// e.g. RateElement("GBPEUR", "1", "1,171.55")
		if (this.rate.contains(",") && this.rate.contains(".")) {
			this.rate = this.rate.replace(".", "");
		}
		this.rate = this.rate.replace(",", ".");
	}

	/**
	 * 
	 * @param currency
	 *            - Currency Pair e.g "USD/EUR"
	 * @param nominal
	 *            - Nominal value e.g."1", "10" or "100"
	 * @param rate
	 *            - BUY rate (Format depends from Source)
	 * @param rateSell - SELL rate (Format depends from Source)
	 */
	public RateElement(String currency, String nominal, String rate, String rateSell) {
		this(currency, nominal, rate);
		this.rateSell = rateSell;
		if (rateSell != null) {
			this.rateSell = rateSell.trim();
			if (this.rateSell.contains(",") && this.rateSell.contains(".")) {
				this.rateSell = this.rateSell.replace(".", "");
			}
			this.rateSell = this.rateSell.replace(",", ".");
		}
	}
	

	/**
	 * Returns Buy rate for 1 currency
	 * @return Buy rate for 1 currency
	 */
	public String getUnitRate() {
		return getUnitRate(rate, nominal);
	}


	/**
	 * Returns SELL rate for 1 currency
	 * @return SELL rate for 1 currency
	 */
	public String getUnitRateSell() {
		return getUnitRate(rateSell, nominal);
	}


	private static String getUnitRate(String rate, String nominal) {
		// A rate containing "-", "NA" or "ND" means no quote and gives null.
		if (rate == null || nominal == null || rate.contains("-")
			|| rate.contains("NA") || rate.contains("ND")) {
			return null;
		} else if ("".equals(nominal) || "1".equals(nominal) || "OZ 1".equals(nominal)) {
			return rate;
		} else {
			// rate is given for "nominal" units, divide to get the rate for one unit
			rate = rate.replace("\u00a0", "").trim();
			// The nominal must be a plain number here, otherwise NumberFormatException is thrown.
			BigDecimal bdNominal = new BigDecimal(nominal);
			if (rate.endsWith(".")) {
				rate = rate.substring(0, rate.length() - 1);
			}
			// converting, e.g. 1.850.10 to 1850.10
			int index = rate.indexOf(".");
			if (index != rate.lastIndexOf(".")) {
				rate = rate.substring(0, index) + rate.substring(index + 1);
			}
			BigDecimal bdRate = new BigDecimal(rate);
			// Rate "12.45" with nominal "100" gives "0.1245". divide has no scale, so a
			// non-terminating quotient such as 10/3 throws ArithmeticException.
			return bdRate.divide(bdNominal).toString();
		}
	}


	@Override
	public String toString() {
		return "RateElement [currency=" + currency + ", nominal=" + nominal
				+ ", rate=" + rate + ", rateSell=" + rateSell + "]";
	}


}
