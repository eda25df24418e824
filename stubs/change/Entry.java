/* Stand-in for Firebase database's query entry (see sync.Result): its key. */
package change;

public class Entry {

	public Key key;
}
