/* Stand-in for the UMP SDK's OnConsentFormLoadSuccessListener. */
package formlistener;

import consentform.MessageForm;

public interface FormLoadListener {

	void onFormLoaded(MessageForm form);
}
