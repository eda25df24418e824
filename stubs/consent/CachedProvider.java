/* Stand-in for the UMP SDK's inlined Dagger DoubleCheck (see ConsentComponent): asks its provider once and keeps the answer. */
package consent;

import java.util.function.Supplier;

public class CachedProvider implements Supplier<Object> {

	private final Supplier<?> provider;
	private Object value;
	private boolean done;

	private CachedProvider(Supplier<?> provider) {
		this.provider = provider;
	}

	public static CachedProvider of(Supplier<?> provider) {
		return new CachedProvider(provider);
	}

	@Override
	public synchronized Object get() {
		if (!done) {
			value = provider.get();
			done = true;
		}
		return value;
	}
}
