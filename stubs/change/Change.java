/* Stand-in for Firebase database's Change: a child change (type), its snapshot, key and old snapshot. */
package change;

import snapshot.ChildKey;
import snapshot.Snapshot;

public class Change {

	public final int type;
	public final Snapshot snapshot;
	public final ChildKey key;
	public final Snapshot oldSnapshot;

	public Change(int type, Snapshot snapshot, ChildKey key, Snapshot oldSnapshot) {
		this.type = type;
		this.snapshot = snapshot;
		this.key = key;
		this.oldSnapshot = oldSnapshot;
	}
}
