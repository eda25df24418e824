/* Stand-in for Firebase database's query key (see sync.Result). */
package change;

public class Key {
}
