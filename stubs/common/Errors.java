/* Stand-in for the UMP SDK's check failure: an IllegalStateException. */
package common;

public class Errors {

	public static void fail(String message) {
		throw new IllegalStateException(message);
	}
}
