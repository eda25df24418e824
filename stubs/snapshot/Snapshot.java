/* Stand-in for Firebase database's IndexedNode snapshot (type only). */
package snapshot;

public class Snapshot {
}
