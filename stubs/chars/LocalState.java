/* Stand-in for a shrunk library state of a character (unidentified). */
package chars;

public enum LocalState {
	UNINITIALIZED
}
