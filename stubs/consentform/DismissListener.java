/* Stand-in for the UMP SDK's OnConsentFormDismissedListener (see MessageForm); retry is its one method. */
package consentform;

public interface DismissListener {

	void retry();
}
