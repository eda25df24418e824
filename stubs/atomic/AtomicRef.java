/* Stand-in for kotlinx atomicfu's AtomicRef. */
package atomic;

import java.util.concurrent.atomic.AtomicReference;

public class AtomicRef {

	private final AtomicReference<Object> reference;

	public AtomicRef(Object value) {
		reference = new AtomicReference<>(value);
	}

	public Object getValue() {
		return reference.get();
	}

	public boolean compareAndSet(Object expect, Object update) {
		return reference.compareAndSet(expect, update);
	}
}
