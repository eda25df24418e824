/* Stand-in for the UMP SDK's shrunk instance providers (the app module, and types 22 and 23): gives its value, or what its value provides. */
package callbacks;

import java.util.function.Supplier;

public class IndexedCallback implements Supplier<Object> {

	private final Object value;

	public IndexedCallback(int type, Object value) {
		this.value = value;
	}

	@Override
	public Object get() {
		return value instanceof Supplier ? ((Supplier<?>) value).get() : value;
	}
}
