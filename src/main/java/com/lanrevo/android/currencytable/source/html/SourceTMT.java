/*
 * Turkmen source built from two downloads. getElementsMap first parses currency rows from the
 * table piece after the third table tag on the page at getUrl. It then reads metal prices from the
 * script at url2 and adds them to the same map, keyed code/TMT. mapChange serves both steps: it
 * renames page codes such as RUR to RUB and turns the script's variable names into metal codes.
 * Rate strings from both steps are cleaned of trailing zeros and a trailing dot. When
 * Helps.DATABASE is set, the constructor registers a MyValueEventListener on tmt-content.
 */
package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.MyValueEventListener;
import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SourceTMT extends SourceHtml {

	public SourceTMT() {
		this.sourceKey = "tmt";
		this.fullNameId = R.string.source_tmt_full;
		this.flagId = R.drawable.flag_tmt;
		this.continentId = R.string.continent_asia;
		this.homeCurrency = "TMT";
		this.origName = "Türkmenistanyň Merkezi banky";
		this.defaultFromto = "USD/" + this.homeCurrency;

		this.url = "https://www.cbt.tm/kurs/kurs_today.html";
		this.url2 = "https://www.cbt.tm/kurs/metal.js";

		this.link = "https://www.cbt.tm/";
		this.sdfIn = new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH);

		this.mapChange = new HashMap<>();
		this.mapChange.put("RUR", "RUB");
		this.mapChange.put("GBF", "GBP");
		this.mapChange.put("SDR", "XDR");
		this.mapChange.put("YTL", "TRY");
		this.mapChange.put("MRO", "MRU");
		this.mapChange.put("BYR", "BYN");
		this.mapChange.put("GHF", "CHF");
		this.mapChange.put("altyn", "XAU");
		this.mapChange.put("kumush", "XAG");
		this.mapChange.put("platina", "XPT");
		this.mapChange.put("palladiy", "XPD");

		this.currencies = "AED/AFN/AMD/AUD/AZN/BYN/CAD/CHF/CNY/CZK/" +
				"DKK/EGP/EUR/GBP/GEL/ILS/INR/IQD/IRR/JPY/KGS/KRW/KWD/KZT/MDL/" +
				"MKD/MMK/MRU/MYR/NOK/PKR/PLN/QAR/RON/RUB/SAR/SEK/SGD/THB/TRY/" +
				"TJS/TWD/UAH/USD/UZS/HKD/MOP/" +
				"XDR/XAU/XAG/XPT/XPD";
		if (Helps.DATABASE != null) {
			myRef = Helps.DATABASE.getReference(this.sourceKey + "-content");
			myRef.addValueEventListener(new MyValueEventListener(this));
		}
	}

	@Override
	public Map<String, RateElement> getElementsMap() {

		Map<String, RateElement> map = new HashMap<String, RateElement>();
		UrlContent uc = UrlContent.getInstance();
		String cont = uc.readContent(SourceTMT.this.getUrl());
		if (cont == null)
			return null;

		this.datetime = getDatetime(cont);

		String[] tabs = cont.split("<table");
		// Index 3 is the text after the third table tag, so the rates must sit in that table; with
		// fewer tables an empty string is used.
		String cont2 = tabs.length > 3 ? tabs[3] : "";
		String[] trs = cont2.split("<tr");

		for (String tr : trs) {
			String ch = "";
			if (!tr.contains("SDR ")) {
				// Non-SDR rows carry their code in the image title. The image tag is replaced by
				// that code so it becomes cell text, and "&nbsp;"-only cells become "1".
				String imgCont = getSubstring(tr, "<img", ">");
				if (imgCont == null)
					continue;
				ch = getSubstring(imgCont, "title=\"", "\"");
				if (ch == null)
					continue;
				tr = tr.replace("<img" + imgCont + ">", ch).replace(">&nbsp;<", ">1<");
			} else {

				// In the SDR row each &nbsp; cell becomes XDR, and then a cell holding only XDR is
				// turned into 1 so that it reads as the nominal.
				ch = "XDR";
				// custom condition for SDR -> XDR
				tr = tr.replace("&nbsp;", ch).replace("<td>XDR</td>", "<td>1</td>");
			}

			RateElement r = getRateElement(tr, 1, 4, 5);
			if (r != null) {
				String rate = r.rate;
				// Leading non-digit characters are dropped first. For example x12.3400 becomes
				// 12.3400 and then 12.34, and 3.000 ends as 3. A value with no dot, such as 100,
				// keeps its zeros.
				while (rate.length() > 0 && (rate.charAt(0) < '0' || rate.charAt(0) > '9'))
					rate = rate.substring(1);
				// strip trailing zeros and a trailing dot
				if (rate.contains(".")) {
					while (rate.endsWith("0"))
						rate = rate.substring(0, rate.length() - 1);
				}
				if (rate.endsWith("."))
					rate = rate.substring(0, rate.length() - 1);

				r.rate = rate;
				map.put(r.currency + "/" + SourceTMT.this.homeCurrency, r);
			}
		}

		String metals = UrlContent.getInstance().readContent(this.url2);
		if (metals != null) {
			// Only the text before the first occurrence of document is kept; when the word is
			// absent or at index 0, the whole text stays.
			int st = metals.indexOf("document");
			if (st > 0) {
				metals = metals.substring(0, st).trim();
			}
			// Each piece is a declaration such as kumush = "12,50"; splitting on quotes leaves the
			// name with its " = " in content[0] and the value in content[1].
			String[] vars = metals.split("var ");
			String ch;
			for (String var : vars) {
				var = var.trim();
				String[] content = var.split("\"");
				if (content.length > 1) {
					ch = content[0].replace(" = ", "");
					// Variable names that are not mapChange keys are skipped; altyn or kumush, for
					// example, become XAU or XAG.
					if (this.mapChange.get(ch) == null) {
						continue;
					}
					ch = this.mapChange.get(ch);
					if (ch == null)
						continue;
					// Commas become decimal points and spaces are removed, so "1 234,50" becomes
					// 1234.50 and then, after the zero stripping, 1234.5.
					String rate = content[1].replace(",", ".").replace(" ", "");
					rate = rate.trim();
					// strip trailing zeros and a trailing dot
					if (rate.contains(".")) {
						while (rate.endsWith("0"))
							rate = rate.substring(0, rate.length() - 1);
					}
					if (rate.endsWith("."))
						rate = rate.substring(0, rate.length() - 1);

					// Metal rates use nominal 1 and, being added after the table rows, replace any
					// table entry with the same key.
					RateElement r = new RateElement(ch, "1", rate);

					map.put(r.currency + "/" + SourceTMT.this.homeCurrency, r);

				}
			}
		}
		return map;
	}

	protected String getDatetime(String content) {
		// The date comes from the image path passed to openPopupWin, read up to .png. Its last
		// path segment is a ddMMyyyy name that sdfIn parses, and an empty string is returned when
		// the marker is missing.
		String date = stripAllHtml(getSubstring(content, "openPopupWin('", ".png'"));

		if (date == null) {
			return "";
		}
		// keep only the file name, which holds the date
		date = date.substring(date.lastIndexOf("/") + 1);

		return formatDatetime(date);
	}

}
