/*
 * Acts as the dismiss listener for a shown consent form and as the retry hook after a failed show.
 * retry reaches the activity through the loader and calls buildForm again, so the consent form is
 * rebuilt for another attempt.
 */
package app.currency;

import com.lanrevo.android.currencytable.CurrencyTable;

import consentform.DismissListener;
import consentform.TmtSource;

public final class ConsentReloader implements DismissListener {
	public final ConsentFormLoader owner;

	public ConsentReloader(ConsentFormLoader owner) {
		this.owner = owner;
	}

	public final void retry() {
		ConsentFormLoader loader = owner;
		CurrencyTable activity = loader.table;
		TmtSource umpController = activity.adFormManager;

		boolean isPrivacyOptionsRequired;
		synchronized (umpController.lock) {
			isPrivacyOptionsRequired = umpController.initialized;
		}

		if (isPrivacyOptionsRequired) {
			umpController.storage.preferences.getInt("consent_status", 0);
		}

		loader.table.buildForm();
	}
}
