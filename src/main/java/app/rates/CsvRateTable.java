/*
 * Downloads delimited text from the address that buildUrl gives and turns it into a map from pair
 * key to RateElement. Subclasses set the column indexes, the separator and the header mode, and
 * they may override keyOf, currencyCode and scaleOf to read cells their own way. One chosen row
 * sets rateDate. After that, only data rows whose key matches that date, whose scale starts with 1
 * and whose rate is not n/a are added, and the first row for each pair wins.
 */
package app.rates;

import app.currencytable.CurrencyRates;
import app.currencytable.HttpFetcher;
import app.currencytable.RateElement;
import app.util.HeaderModes;

import java.util.HashMap;
import java.util.Map;

public abstract class CsvRateTable extends CurrencyRates {
    public int codeColumn;
    public int keyColumn;
    public int scaleColumn;
    public int rateColumn;
    public String separator = ",";
    public int headerMode = 1;

    /**
     * Returns null for a negative index, a null array or an index past the end. Otherwise it
     * removes every double quote and trims, so a quoted cell holding USD with spaces around it
     * gives USD.
     */
    public static String cellAt(int index, String[] cells) {
        if (index < 0 || cells == null) {
            return null;
        }
        if (cells.length - 1 < index) {
            return null;
        }
        return cells[index].replaceAll("\"", "").trim();
    }

    @Override
    public final Map fetchRates() {
        HashMap result = new HashMap();
        HttpFetcher fetcher = HttpFetcher.instance;
        String fileName = buildUrl();
        String joined = fetcher.fetchText(fileName, null);
        // Null text (a failed fetch) gives null, empty text an empty map.
        if (joined == null) {
            return null;
        }
        if (!joined.isEmpty()) {
            String[] rows = joined.split("\n");
            int row = 0;
            // Index 1 takes the second row as the date row. Index 2 walks back from the last row
            // past rows containing n/a or N/A, stopping at row 0 at the latest. Index 0 and any
            // other value keep the first row.
            int headerIndex = HeaderModes.toIndex(this.headerMode);
            if (headerIndex != 0) {
                if (headerIndex == 1) {
                    row = 1;
                } else if (headerIndex == 2) {
                    // last row that has values
                    for (row = rows.length - 1; row > 0 && (rows[row].contains("n/a") || rows[row].contains("N/A")); row--) {
                    }
                }
            }
            String[] headerColumns = rows[row].split(this.separator);
            // The key of the chosen row becomes rateDate, the date that every data row is compared
            // with below.
            this.rateDate = keyOf(headerColumns);
            // Every row is scanned, the chosen date row included. Rows containing Date or ;Group;
            // count as headers and are skipped.
            for (String row2 : rows) {
                if (!row2.contains("Date") && !row2.contains(";Group;")) {
                    String[] cols = row2.split(this.separator);
                    // A row is kept when keyColumn is negative, when either key is null, or when
                    // its key equals rateDate. A file spanning several days therefore yields only
                    // the chosen day's rates.
                    boolean legitKey = true;
                    int i2 = this.keyColumn;
                    if (i2 >= 0) {
                        String myKey = keyOf(cols);
                        String str = this.rateDate;
                        if (myKey != null && str != null) {
                            legitKey = myKey.equals(str);
                        }
                    }
                    if (legitKey) {
                        String currencyCode = currencyCode(cols);
                        if (currencyCode != null) {
                            String valueQuantity = scaleOf(cols);
                            String valueBuy = cellAt(this.rateColumn, cols);
                            // The scale must start with 1, so 1, 10 and 100 pass but 5 fails. The
                            // rate must not start with n or N, which drops n/a cells.
                            if (valueQuantity != null && valueQuantity.startsWith("1") && valueBuy != null && !valueBuy.startsWith("n") && !valueBuy.startsWith("N")) {
                                String valueSell = null;
                                // For inverted tables the first column is stored as the sell
                                // value; otherwise it stays null.
                                if (this.inverted) {
                                    valueSell = cellAt(0, cols);
                                }
                                RateElement element = new RateElement(currencyCode, valueQuantity, valueBuy, valueSell);
                                String key2 = pairKey(currencyCode);
                                // When a pair key repeats, the earliest row is kept and later ones
                                // are ignored.
                                if (!result.containsKey(key2)) {
                                    result.put(key2, element);
                                }
                            }
                        }
                    }
                }
            }
            return result;
        }
        return result;
    }

    public String currencyCode(String[] cells) {
        String temp = cellAt(this.codeColumn, cells);
        // With an alias map set, a code missing from it becomes null, and fetchRates skips that
        // row. Without a map, the raw cell is used.
        HashMap hashMap = this.codeAliases;
        return hashMap == null ? temp : (String) hashMap.get(temp);
    }

    public String keyOf(String[] cells) {
        return parseDate(cellAt(this.keyColumn, cells));
    }

    public String scaleOf(String[] cells) {
        // A negative scaleColumn means every rate is quoted per single unit.
        int i = this.scaleColumn;
        if (i < 0) {
            return "1";
        }
        return cellAt(i, cells);
    }
}
