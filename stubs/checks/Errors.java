/* Stand-in for two shrunk check failures: the UMP SDK's (raise) and Kotlin's require (requireNonNull, in OkHttp). */
package checks;

public class Errors {

	public static void raise(String message) {
		throw new IllegalStateException(message);
	}

	public static void requireNonNull(String message) {
		throw new IllegalArgumentException(message);
	}
}
