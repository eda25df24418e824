/* Stand-in for Kotlin's Lazy (also shrunk as h6.c_2): a value made on first use. */
package lazy;

import java.util.function.Supplier;

public class LazyValue {

	private final Supplier<?> initializer;
	private Object value;

	public LazyValue(Supplier<?> initializer) {
		this.initializer = initializer;
	}

	public synchronized Object getValue() {
		if (value == null) {
			value = initializer.get();
		}
		return value;
	}
}
