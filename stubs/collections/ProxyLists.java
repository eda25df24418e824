/* Stand-in for Kotlin's listOf as OkHttp shrunk it (ProxyLists.of). */
package collections;

import java.util.Collections;
import java.util.List;

public class ProxyLists {

	public static List of(Object element) {
		return Collections.singletonList(element);
	}
}
