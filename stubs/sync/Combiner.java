/* Stand-in for Firebase database's combiner of a change set at a path. */
package sync;

import snapshot.ChangeSet;

public interface Combiner {

	Object combine(Path path, ChangeSet changes);
}
