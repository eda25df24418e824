/* Stand-in for Firebase database's Utilities.hardAssert. */
package base;

public class Assertions {

	public static void check(String message, boolean condition) {
		if (!condition) {
			throw new AssertionError("hardAssert failed: " + message);
		}
	}

	public static void checkTrue(boolean condition) {
		check("", condition);
	}
}
