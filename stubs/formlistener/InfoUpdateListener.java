/* Stand-in for the UMP SDK's OnConsentInfoUpdateSuccessListener. */
package formlistener;

public interface InfoUpdateListener {

	void onConsentInfoUpdateSuccess();
}
