/*
 * Parses delimited text from a URL into rate elements keyed by currency pair, and subclasses set
 * the column positions, delimiter, date place and formats. getElementsMap reads the content, sets
 * the shared datetime from the line chosen by datePlace, then splits each line and reads code,
 * nominal, value and optional sell value through overridable getters. A row is skipped when a date
 * column is set and its date differs from the content date, or when its nominal doesn't start with
 * "1" or its value starts with n or N.
 */
package com.lanrevo.android.currencytable.source.csv;

import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.Source;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.util.HashMap;
import java.util.Map;

public abstract class SourceCsv extends Source {
	/**
	 * Chooses which line getContentDatetime reads the content date from.
	 */
	protected enum DatePlace {
		FIRST_LINE,
		SECOND_LINE,
		LAST_LINE;
	}

	/**
	 * Zero-based column indexes into a split line. A negative index makes getElementValue return
	 * null, and a negative posDate also turns off the per-row date check.
	 */
	protected int posDate;
	protected int posNominal;
	protected int posCharCode;
	protected int posValue;
	protected int posValueSell;
	protected String delimiter = ",";
	protected DatePlace datePlace = DatePlace.FIRST_LINE;


	@Override
	public Map<String, RateElement> getElementsMap() {
		Map<String, RateElement> map = new HashMap<>();
		UrlContent uri = UrlContent.getInstance();
		String content = uri.readContent(getUrl());
		if (content == null || content.isEmpty()) {
			return map;
		}

		String[] lines = content.split("\n");
		datetime = getContentDatetime(lines);
		for (String line : lines) {

			// Header lines containing "Date" or ";Group;" are skipped before splitting.
			if (line.contains("Date")
					|| line.contains(";Group;")) {
				continue;
			}
			String[] elements = line.split(delimiter);
			boolean datetimeOk = true;

			if (posDate >= 0) {
				String rowDatetime = getDatetime(elements);
				// When either date is null the row is kept.
				if (rowDatetime != null && datetime != null) {
					datetimeOk = rowDatetime.equals(datetime);
				}
			}
			if (datetimeOk) {
				String charCode = getCharCode(elements);
				if (charCode != null) {
					String nominal = getNominal(elements);
					String value = getValue(elements);
					// The nominal must start with "1", so "1" or "100" pass while "5" fails;
					// values such as "n/a" are dropped.
					if (nominal != null && nominal.startsWith("1") && value != null &&
							!value.startsWith("n") && !value.startsWith("N") ) {
						String valueSell = getValueSell(elements);
						RateElement rateEl = new RateElement(charCode, nominal, value, valueSell);
						String fromTo = getFromTo(charCode);
						// The first row seen for a pair wins, and later rows for the same pair are
						// ignored.
						if (!map.containsKey(fromTo)) {
							map.put(fromTo, rateEl);
						}
					}
				}
			}
		}
		return map;
	}


	public String getUrl(String[] lines) {
		return url;
	}

	protected String getElementValue(String[] elements, int position) {
		// A negative position or one past the last element gives null, so short lines yield null
		// fields instead of throwing.
		if (position < 0 || elements == null || elements.length - 1 < position) {
			return null;
		}
		// Quotes are stripped and whitespace trimmed, so a cell like "USD" in quotes with a
		// trailing space becomes USD.
		return elements[position].replaceAll("\"", "").trim();
	}

	protected String getContentDatetime(String lines[]) {
		int i = 0;
		switch (datePlace) {
			case FIRST_LINE:
				break;
			case SECOND_LINE:
				i = 1;
				break;
			case LAST_LINE:
				// skip trailing lines without values
				i = lines.length - 1;
				while (i > 0 && (lines[i].contains("n/a") || lines[i].contains("N/A"))) {
					i--;
				}
				break;
		}
		// The same delimiter and getDatetime are used as for rows, so a subclass overriding
		// getDatetime also changes how the content date is read.
		String[] elements = lines[i].split(delimiter);
		return getDatetime(elements);
	}

	protected String getDatetime(String[] elements) {
		String datetime = getElementValue(elements, posDate);
		return formatDatetime(datetime);
	}

	protected String getCharCode(String[] elements) {
		String charCode =  getElementValue(elements, posCharCode);
		// With mapChange set, only codes present as keys survive; any other code maps to null and
		// its row is skipped.
		if (mapChange == null) {
			return charCode;
		}
		return mapChange.get(charCode);
	}

	protected String getNominal(String[] elements) {
		// A negative posNominal means every rate is per one unit.
		if (posNominal < 0) {
			return "1";
		}
		return getElementValue(elements, posNominal);
	}

	protected String getValue(String[] elements) {
		return getElementValue(elements, posValue);
	}

	protected String getValueSell(String[] elements) {
		if (hasBuySell) {
			return getElementValue(elements, posValueSell);
		}
		return null;
	}
}
