/* Stand-in for the fragment library's menu provider of a FragmentManager (shrunk name y_2). */
package androidx.fragment.app;

public class y_2 {

	public final FragmentManager a;

	public y_2(FragmentManager manager) {
		a = manager;
	}
}
