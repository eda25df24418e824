/* Stand-in for the failure that Dagger's DelegateFactory.setDelegate raises on a second delegate. */
package failures;

public class Failures {

	public static void alreadyInitialized() {
		throw new IllegalStateException();
	}
}
