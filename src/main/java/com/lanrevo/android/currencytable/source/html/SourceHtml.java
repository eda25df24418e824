/*
 * Shared helpers for sources that scrape rates from HTML: parsers that cut tables, rows and cells
 * by splitting on opening tags, plus tag-stripping utilities. The getRateElement overloads funnel
 * into getRateElementFromTr, which subclasses call from getElementsMap with their page's column
 * indexes. That parser relies on the mapChange and homeCurrency fields each subclass constructor
 * sets. Indexes count pieces after a split, so index 0 is whatever precedes the first tag and 1 is
 * the first cell.
 */
package com.lanrevo.android.currencytable.source.html;

import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.Source;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

public abstract class SourceHtml extends Source {


    /**
     * Each line is trimmed and joined with no separator, so line breaks vanish; on an I/O error
     * the text read so far is returned.
     */
    public static String readHtmlFromFile(final String fileName) {
        StringBuilder builder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(fileName), 8 * 1024);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line.trim());
            }
        } catch (IOException ie) {
            ie.printStackTrace();
        } finally {
            if (bufferedReader != null)
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
        }
        return builder.toString();
    }


    /**
     * Indexes count split pieces, so getData(c, 1, 1, 1) reads the first cell of the first row of
     * the first table; any index beyond the pieces found gives null.
     */
    protected String getData(String content, int table, int row, int cell) {
        String[] tables = content.split("<table");
        if (tables.length <= table) return null;
        // Stripping removes the rest of the opening table tag and everything from </table> on, so
        // rows of later tables are not counted here.
        tables[table] = stripBeginEnd(tables[table], "table");

        String[] rows = tables[table].split("<tr");
        if (rows.length <= row) return null;
        rows[row] = stripBeginEnd(rows[row], "tr");

        String[] cells = rows[row].split("<td");
        if (cells.length <= cell) return null;

        return stripAllHtml(cells[cell]);
    }

    protected RateElement getRateElement(String row, int currency, int unit, int rate) {
        return getRateElement(row, currency, unit, rate, -1, -1);
    }

    protected RateElement getRateElement(String row, int currency, int unit, int rate, int altCurrency, int rateSell) {
        return getRateElementFromTr(row, "tr", "td", currency, unit, rate, altCurrency, rateSell);
    }

    protected RateElement getRateElementFromTr(String row, String tr, String td, int currency, int unit, int rate, int altCurrency, int rateSell) {

        // When row and cell tags differ, the remainder of the opening row tag and everything from
        // the closing row tag on are dropped first.
        if (!tr.equals(td)) row = stripBeginEnd(row, tr).trim();
        String[] cells = row.split("<" + td);
        if (cells.length <= currency) return null;
        String fromCurrency = stripAllHtml(cells[currency]).trim();

        // check if currency is fixed for a foreign one
        if (mapChange != null) {
            String fix = mapChange.get(fromCurrency);
            if (fix != null) fromCurrency = fix;
        }

        // if the cell holds the home currency, take the currency from the alternative cell
        if (fromCurrency != null && fromCurrency.equals(homeCurrency) && altCurrency >= 0) {
            // altCurrency is used without a length check, so callers must pass a column that
            // exists in every row.
            fromCurrency = stripAllHtml(cells[altCurrency]).trim();

            // check if currency is fixed for a foreign one
            if (mapChange != null) {
                String fix = mapChange.get(fromCurrency);
                if (fix != null) fromCurrency = fix;
            }
        }
        // Longer labels are cut to their first three characters, e.g. "USD Dollar" becomes USD,
        // and anything not exactly three characters after trimming is rejected.
        if (fromCurrency.length() > 3) fromCurrency = fromCurrency.substring(0, 3);

        if (fromCurrency == null || fromCurrency.trim().length() != 3) return null;
        String nr;
        // A negative unit index means the rate is for one unit.
        if (unit < 0) {
            nr = "1";
        } else {
            if (cells.length <= unit) return null;
            nr = stripAllHtml(cells[unit]);
        }
        if (cells.length <= rate) return null;
        String re = stripAllHtml(cells[rate]);
        // A blank rate cell rejects the row, while a missing or negative sell column only leaves
        // reSell null.
        if (re == null || re.trim().length() < 1) return null;

        String reSell = null;
        if (rateSell >= 0 && cells.length > rateSell) {
            reSell = stripAllHtml(cells[rateSell]);
        }
        return new RateElement(fromCurrency, nr, re, reSell);
    }

    public static String stripHtmlTags(String str) {
        if (str == null) return null;
        // The non-greedy pattern removes each tag separately, e.g. "<b>1.5</b>" becomes "1.5".
        return str.replaceAll("\\<.*?\\>", "").trim();
    }

    /**
     * With ' class="x"><td>1</td></tr>x' and tag "tr", the text up to the first > is dropped
     * because no < precedes it. Everything from </tr> is then cut, giving "<td>1</td>". Upper-case
     * closing tags are tried when lower-case ones are absent.
     */
    public static String stripBeginEnd(String str, String tag) {
        if (str == null) return null;
        int posOpen = str.indexOf("<");
        int posClose = str.indexOf(">");
        if (posClose >= 0 && (posClose < posOpen || posOpen < 0)) str = str.substring(posClose + 1);
        if (tag != null) {
            int posEnd = str.indexOf("</" + tag + ">");
            if (posEnd < 0) posEnd = str.indexOf("</" + tag.toUpperCase(Locale.ENGLISH) + ">");
            if (posEnd >= 0) str = str.substring(0, posEnd);
        }
        return str;
    }

    public static String stripAllHtml(String str) {
        if (str == null) return null;
        // The leading tag remainder goes first, then every tag, then &nbsp; entities become
        // spaces.
        str = stripHtmlTags(stripBeginEnd(str, null));
        str = str.replace("&nbsp;", " ");
        // A run of three no-break spaces followed by a space collapses into one space.
        str = str.replaceAll("\u00A0\u00A0\u00A0 ", " ");
        return str.trim();
    }


    public String getPostParams() {
        return null;
    }


}
