/* Stand-in for Firebase database's change set of a tree visit (type only). */
package snapshot;

public class ChangeSet {
}
