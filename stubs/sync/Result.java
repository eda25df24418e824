/* Stand-in for Firebase database's query result of a tree visit: one entry or several. */
package sync;

import change.Entry;

import java.util.ArrayList;

public interface Result {

	boolean hasValue();

	Entry getEntry();

	ArrayList entries();
}
