/*
 * Prepared-statement contract with column-indexed binders, a boolean step, typed column getters
 * and reset; bindText alone takes the value before the column index.
 */
package sqlite;

public interface DbStatement extends AutoCloseable {

    void bindNull(int column);

    void bindLong(int column, long value);

    void bindText(String value, int column);

    void bindBlob(int column, byte[] value);

    boolean step();

    int getColumnCount();

    String getColumnName(int col);

    long getLong(int col);

    String getText(int col);

    byte[] getBlob(int col);

    void reset();

    boolean isNull(int col);
}
