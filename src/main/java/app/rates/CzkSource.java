/*
 * Reads the key from the first cell, parsing only its first 11 characters when longer; shorter
 * keys return unparsed.
 */
package app.rates;

public final class CzkSource extends CsvRateTable {
    @Override
    public final String keyOf(String[] cells) {
        if (cells != null) {
            if (cells.length == 0) {
                return null;
            }
            String key = cells[0];
            return key.length() > 11 ? parseDate(key.substring(0, 11)) : key;
        }
        return null;
    }
}
