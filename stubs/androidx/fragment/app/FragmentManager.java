/* Stand-in for the fragment library's FragmentManager: there are no fragments here. */
package androidx.fragment.app;

public class FragmentManager {

	/** dispatchPrepareOptionsMenu (shrunk name s): no fragment adds to the menu. */
	public void s() {
	}
}
