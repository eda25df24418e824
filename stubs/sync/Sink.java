/* Stand-in for the sink of Firebase database's result collector. */
package sync;

import change.Key;

public interface Sink {

	void accept(Key key);
}
