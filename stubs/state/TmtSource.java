/* Stand-in for Jetpack DataStore's Final state. */
package state;

public class TmtSource extends XofSource {
}
