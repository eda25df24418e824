/* Stand-in for Firebase database's ChildKey; ROOT is the key of the root. */
package snapshot;

public class ChildKey {

	public static final ChildKey ROOT = new ChildKey();
}
