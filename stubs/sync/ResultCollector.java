/* Stand-in for Firebase database's collector of released query keys into its sink. */
package sync;

import change.Key;

public class ResultCollector {

	public Sink sink;

	public static Key normalize(Key key) {
		return key;
	}

	public void release(Key key) {
	}
}
