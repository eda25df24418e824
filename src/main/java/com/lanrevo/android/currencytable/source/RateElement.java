/*
 * Holds one quote as strings and normalizes decimal separators on construction, so a rate like
 * "1.234,56" is stored as "1234.56". The getUnitRate methods then divide the buy or sell rate by
 * the nominal to give a per-unit value, or, for special cases, pass the rate through or return
 * null.
 */
package com.lanrevo.android.currencytable.source;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RateElement {

    public String currency, nominal, rate, rateSell;

    /**
     * rateSell may be null and is then left null; the delegated constructor trims the other three
     * arguments, so they must not be null.
     */
    public RateElement(String currency, String nominal, String rate, String rateSell) {
        this(currency, nominal, rate);
        this.rateSell = rateSell;
        if (this.rateSell != null) {
            this.rateSell = rateSell.trim();
            if (this.rateSell.contains(",") && this.rateSell.contains(".")) {
                // its probably very big number, e.g. 1.500
                this.rateSell = this.rateSell.replace(".", "");
            }
            this.rateSell = this.rateSell.replace(",", ".");
        }
    }

    public RateElement(String currency, String nominal, String rate) {
        this.currency = currency.trim();
        this.nominal = nominal.trim();
        this.rate = rate.trim();
        if (this.rate.contains(",") && this.rate.contains(".")) {
            // its probably very big number, e.g. 1.500
            this.rate = this.rate.replace(".", "");
        }
        // Any remaining comma is the decimal separator. Example: "1,5" becomes "1.5".
        this.rate = this.rate.replace(",", ".");
    }

    public String getUnitRate() {
        return getUnitRate(rate, nominal);
    }

    public String getUnitRateSell() {
        return getUnitRate(rateSell, nominal);
    }

    /**
     * Returns null for a missing rate or nominal, or for a rate that is "-" or contains "N".
     * Returns the rate unchanged for nominal "", "1" or "OZ 1", or for a rate containing "%".
     */
    private static String getUnitRate(String rate, String nominal) {
        if (rate == null || nominal == null || rate.trim().equals("-") || rate.contains("N")) {
            return null;
        }
        if (nominal.isEmpty() || "1".equals(nominal)  || "OZ 1".equals(nominal) || rate.contains("%")) {
            return rate;
        }
        BigDecimal bd = null;
        String ret = "", r, n;

        r = rate.replace("\u00A0", ""); // Non breakable space
        r = r.replace(",",".");
        r = r.replace("\\","");
        r = r.trim();

        n = nominal.replace("\u00A0", "");
        n = n.replace(",",".");
        n = n.trim();

        if (r.endsWith(".")) {
            r = r.substring(0, r.length()-1);
        }
        int i1 = r.indexOf("."), i2 = r.lastIndexOf(".");
        if (i1 != i2) {
            // we have more than one dot -> remove the first one
            r = r.substring(0, i1) + r.substring(i1+1, r.length());
        }
        try {
            bd = new BigDecimal(r);
            // The scale is the rate's scale plus the nominal's length, rounded half up. Example:
            // "25.50" over "100" has scale 2+3 = 5, giving 0.25500, which the loop below trims to
            // "0.255". A parse failure leaves an empty string.
            bd = bd.divide(new BigDecimal(n), bd.scale()+n.length(), RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            bd = null;
        }
        if (bd != null) {
            ret = bd.toPlainString();
        }

        if (ret.contains(".")) { // remove trailing zeroes -> just beautify number - this cannot influence the result
            while (ret.endsWith("0")) {
                ret = ret.substring(0, ret.length()-1);
            }
            if (ret.endsWith(".")) {
                ret = ret.substring(0, ret.length()-1);
            }
        }

        return ret;
    }

    @Override
    public String toString() {
        return "RateElement [currency=" + currency + ", nominal=" + nominal + ", rate=" + rate + ", rateSell=" + rateSell + "]";
    }
}
