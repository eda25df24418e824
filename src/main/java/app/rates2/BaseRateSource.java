/*
 * Shared HTML-scraping helpers for rate sources: extractContent trims a fragment, cleanHtml strips
 * tags and non-breaking spaces, and parseRow splits one table row into cells and builds a
 * RateElement from the column indices each subclass passes.
 */
package app.rates2;

import app.currencytable.CurrencyRates;
import app.currencytable.RateElement;

import java.util.Locale;

public abstract class BaseRateSource extends CurrencyRates
{
	public static String cleanHtml(String s) {
		
		if(s==null) return null;
		s = extractContent(s, null);
		if(s!=null) {
			s = s.replaceAll("\\<.*?\\>", "").trim();
		}
		s = s.replace("&nbsp;", " ");
		s = s.replaceAll("\u00A0\u00A0\u00A0 ", " ").trim();
		return s;
	}

	/**
	 * A fragment such as ' class="x">5</td>' has '>' before any '<', so text through that '>' is
	 * cut; with elem "td" it is then cut at '</td>' (lower case, then upper case), giving '5'.
	 */
	public static String extractContent(String s, String elem) {
		
		if(s==null) return null;
		int end, istart, iend;
		istart = s.indexOf("<");
		iend = s.indexOf(">");
		if(iend>=0 && (iend<istart || istart<0)) {
			s = s.substring(iend+1);
		}
		if(elem!=null) {
			end = s.indexOf("</"+ elem +">");
			if(end<0) end = s.indexOf("</"+ elem.toUpperCase(Locale.ENGLISH) +">");
			if(end>=0) s = s.substring(0, end);
		}
		return s;
	}

	/**
	 * Splitting on '<td' leaves whatever precedes the first cell, such as a row header, at index
	 * 0. Returns null when a needed cell is missing, the code is not three characters, or buy is
	 * blank; a negative iUnit means unit "1", and a negative iSell leaves sell null.
	 */
	public final RateElement parseRow(String html, int iCurr, int iUnit, int iBuy, int iSell) {

		html = extractContent(html, "tr");
		html = html.trim();
		String d[] = html.split("<td");
		if(d.length<=iCurr) return null;
		String code = cleanHtml(d[iCurr]);
		code = code.trim();
		if(codeAliases!=null) {
			String s = (String)codeAliases.get(code);
			if(s!=null) code = s;
		}
		// the comparison result is not used
		if(code!=null) code.equals(currencyCode);
		// For example, 'USD (US Dollar)' is cut to 'USD'.
		if(code.length()>3) code = code.substring(0, 3);
		code = code.trim();
		if(code.length()!=3) return null;
		String unit = null;
		if(iUnit<0) {
			unit = "1";
		} else if(d.length<=iUnit) return null;
		else {
			unit = cleanHtml(d[iUnit]);
		}
		if(d.length<=iBuy) return null;
		String buy = cleanHtml(d[iBuy]);
		if(buy==null || buy.trim().length()<1) return null;
		String sell = null;
		if(iSell>=0 && d.length>iSell) 
			sell = cleanHtml(d[iSell]);
		RateElement r = new RateElement(code, unit, buy, sell);
		return r;
	}
}
