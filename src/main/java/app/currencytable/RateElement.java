/*
 * Holds one currency's nominal, buy rate and optional sell rate as strings whose decimal separator
 * is normalised to a dot. divideRate turns a rate quoted for a nominal amount into a per-unit rate
 * string.
 */
package app.currencytable;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class RateElement {

	public String currency;
	public String nominal, rate, rateSell;

	public RateElement(String currency, String nominal, String rate) {
		super();
		this.currency = currency.trim();
		this.nominal = nominal.trim();
		this.rate = rate.trim();
		// With both separators present, dots are taken as thousands marks: "1.234,56" becomes
		// "1234,56" and then "1234.56"; "12,5" alone becomes "12.5".
		if (this.rate.contains(",")&& this.rate.contains(".")) {
			this.rate = this.rate.replace(".", "");
		}
		this.rate = this.rate.replace(",", ".");
	}

	/**
	 * currency, nominal and rate must be non-null, but rateSell may be null and then stays null.
	 */
	public RateElement(String currency, String nominal, String rate, String rateSell) {
		this(currency, nominal, rate);
		this.rateSell = rateSell;
		if (this.rateSell != null) {
			this.rateSell = rateSell.trim();
			if (this.rateSell.contains(",")&& this.rateSell.contains(".")) {
				this.rateSell = this.rateSell.replace(".", "");
			}
			this.rateSell = this.rateSell.replace(",", ".");
		}
	}

	@Override
	public String toString() {
		return "RateElement [currency=" + currency + ", nominal=" + nominal
				+ ", rate=" + rate + ", rateSell=" + rateSell + "]";
	}

	public static String divideRate(String sRate, String nominal) {
		// Returns null for a missing input, a lone "-" or any rate containing "N".
		if (sRate == null || nominal == null || sRate.trim().equals("-") || sRate.contains("N")) return null;
		// These cases return the rate untouched, with no separator cleanup.
		if (nominal.isEmpty() || "1".equals(nominal) || "OZ 1".equals(nominal) || sRate.contains("%"))  return sRate;
		String inputRate = "";
		sRate = sRate.replace("\u00A0", "");
		sRate = sRate.replace(",", ".").replace("\\", "").trim();
		nominal = nominal.replace("\u00A0", "");
		nominal = nominal.replace(",", ".").trim();
		if (sRate.endsWith(".")) sRate = sRate.substring(0, sRate.length()-1);
		int firstDot = sRate.indexOf(".");
		int lastDot = sRate.lastIndexOf(".");
		// Only the first of several dots is removed: "1.234.5" becomes "1234.5".
		if (firstDot != lastDot) sRate = sRate.substring(0, firstDot)+sRate.substring(firstDot+1);
		BigDecimal dRate = null, dNominal, dInputRate = null;
		try {
			dRate = new BigDecimal(sRate);
			dNominal = new BigDecimal(nominal);
			// Scale adds the nominal's length: "56.78" over "100" uses scale 5, giving 0.56780,
			// trimmed below to "0.5678".
			int scale = dRate.scale() + nominal.length();
			dInputRate = dRate.divide(dNominal, scale, RoundingMode.HALF_UP);
		} catch(NumberFormatException | ArithmeticException e) {
			// not a number, or a nominal of 0: the result stays empty
		}
		// A non-numeric input or a zero nominal leaves the result as an empty string rather than
		// null.
		if (dInputRate != null) inputRate = dInputRate.toPlainString();
		if (inputRate.contains(".")) {
			while (inputRate.endsWith("0")) {
				inputRate = inputRate.substring(0, inputRate.length()-1);
			}
			if (inputRate.endsWith(".")) inputRate = inputRate.substring(0, inputRate.length()-1);
		}
		return inputRate;
	}

}
