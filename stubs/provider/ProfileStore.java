/* Stand-in for a shrunk profile store (unidentified) with its provider. */
package provider;

public class ProfileStore {

	public Object provider;
}
