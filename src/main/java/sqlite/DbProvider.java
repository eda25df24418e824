/*
 * Opens a DbConnection for a database located by a path string.
 */
package sqlite;

public interface DbProvider {

	DbConnection openDatabase(String sPath);

}
