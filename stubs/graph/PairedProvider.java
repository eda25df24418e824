/* Stand-in for the UMP SDK's provider of a new form (type 23, see GraphProvider): asks the form factory each time. */
package graph;

import java.util.function.Supplier;

public class PairedProvider implements Supplier<Object> {

	private final Supplier<?> forms;

	public PairedProvider(int type, Object application, Supplier<?> forms) {
		this.forms = forms;
	}

	@Override
	public Object get() {
		return forms.get();
	}
}
