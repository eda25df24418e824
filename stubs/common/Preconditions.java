/* Stand-in for shrunk library checks: AutoValue's null check (throwNull) and Kotlin's unreachable branch. */
package common;

public class Preconditions {

	public static void throwNull(String message) {
		throw new NullPointerException(message);
	}

	public static void unreachable() {
		throw new IllegalStateException();
	}
}
