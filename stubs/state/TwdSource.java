/* Stand-in for Jetpack DataStore's ReadException state. */
package state;

public class TwdSource extends XofSource {
}
