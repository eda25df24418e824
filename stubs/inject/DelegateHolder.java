/* Stand-in for the UMP SDK's inlined Dagger DelegateFactory: a provider set once to its delegate. */
package inject;

import java.util.function.Supplier;

public class DelegateHolder {

	public Object delegate;

	public DelegateHolder(char marker, int type) {
	}

	public Object provide() {
		return ((Supplier<?>) delegate).get();
	}
}
