/*
 * Stand-in for the UMP SDK's requestConsentInfoUpdate task (see ConsentComponent): with no server to
 * ask, a status stored earlier stands, otherwise NOT_REQUIRED (1) is stored; then the success
 * listener is told. It never fails, so the failure listener is never called.
 */
package consent;

import android.app.Activity;
import android.content.SharedPreferences;

import formlistener.InfoUpdateListener;

public class ConsentUpdateTask implements Runnable {

	private final ConsentComponent component;
	private final InfoUpdateListener onSuccess;

	public ConsentUpdateTask(ConsentComponent component, Activity activity, Object parameters,
			InfoUpdateListener onSuccess, Object onFailure, int type) {
		this.component = component;
		this.onSuccess = onSuccess;
	}

	@Override
	public void run() {
		SharedPreferences preferences = component.settings.preferences;
		if (!preferences.contains("consent_status")) {
			preferences.edit().putInt("consent_status", 1).apply();
		}
		onSuccess.onConsentInfoUpdateSuccess();
	}
}
