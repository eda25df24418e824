/*
 * Stand-in for the UMP SDK's ConsentForm (see consent.ConsentComponent): its page is a plain view
 * (formView). The app shows it in its own dialog; closing it stores the status OBTAINED (3) and
 * tells the dismiss listener.
 */
package consentform;

import android.app.Application;
import android.app.Dialog;

import consent.ConsentSettings;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class MessageForm {

	public final AtomicBoolean shown = new AtomicBoolean(false);
	public final boolean privacyOptionsForm = false;
	public final Application application;
	public final KztSource formView;
	public final AtomicReference<Application.ActivityLifecycleCallbacks> lifecycleCallbacks = new AtomicReference<>();
	public final ActivityHolder activityHolder = new ActivityHolder();
	public final AtomicReference<DismissListener> dismissListener = new AtomicReference<>();
	public Dialog dialog;
	private final ConsentSettings settings;

	public MessageForm(Application application, ConsentSettings settings) {
		this.application = application;
		this.settings = settings;
		formView = new KztSource(application, this);
	}

	/** The user closed the form: consent is obtained. */
	public void close() {
		settings.preferences.edit().putInt("consent_status", 3).apply();
		dismiss();
		DismissListener listener = dismissListener.getAndSet(null);
		if (listener != null) {
			listener.retry();
		}
	}

	void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		Application.ActivityLifecycleCallbacks callbacks = lifecycleCallbacks.getAndSet(null);
		if (callbacks != null) {
			application.unregisterActivityLifecycleCallbacks(callbacks);
		}
		activityHolder.activity = null;
	}
}
