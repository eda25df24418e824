/* Stand-in for Kotlin's CollectionsKt (shrunk name a8.d_2): listOf. */
package a8;

import java.util.Collections;
import java.util.List;

public class d_2 {

	public static List j(Object element) {
		return Collections.singletonList(element);
	}
}
