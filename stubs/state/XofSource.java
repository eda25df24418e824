/* Stand-in for Jetpack DataStore's State: its version. */
package state;

public class XofSource {

	public int version;
}
