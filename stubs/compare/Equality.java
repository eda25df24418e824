/* Stand-in for Kotlin's Intrinsics.areEqual. */
package compare;

import java.util.Objects;

public class Equality {

	public static boolean areEqual(Object first, Object second) {
		return Objects.equals(first, second);
	}
}
