/* Stand-in for Firebase's DatabaseException. */
package database;

public class DatabaseFailure extends RuntimeException {

	public DatabaseFailure(String message) {
		super(message);
	}
}
