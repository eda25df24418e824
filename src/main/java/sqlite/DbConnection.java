/*
 * A closeable database connection that prepares SQL text into DbStatement objects.
 */
package sqlite;

public interface DbConnection extends AutoCloseable {

    DbStatement prepareStatement(String aSQL);
}
