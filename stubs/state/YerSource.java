/* Stand-in for Jetpack DataStore's UnInitialized state. */
package state;

public final class YerSource extends XofSource {

	public static final YerSource INSTANCE = new YerSource();
}
