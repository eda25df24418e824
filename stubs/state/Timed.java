/* Stand-in for Jetpack DataStore's Data state. */
package state;

public class Timed extends XofSource {
}
