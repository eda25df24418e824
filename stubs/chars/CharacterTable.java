/* Stand-in for a shrunk library table of character states (unidentified); it knows no character. */
package chars;

public class CharacterTable {

	public static LocalState lookup(char c) {
		return LocalState.UNINITIALIZED;
	}
}
