/* Stand-in for Firebase database's Path: slash-separated keys below the root. */
package sync;

public class Path {

	private final String keys;

	public Path(String keys) {
		this.keys = keys;
	}

	public boolean isEmpty() {
		return keys.isEmpty();
	}

	public Path child(Path other) {
		return isEmpty() ? other : other.isEmpty() ? this : new Path(keys + "/" + other.keys);
	}
}
