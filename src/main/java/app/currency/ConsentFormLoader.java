/*
 * Shows the consent form once it is loaded. When consent information updates, it asks the activity
 * to build the form. When a form arrives, it is shown only if the controller is initialized and
 * the stored consent status is 2. The form then goes into a full-screen, non-cancelable dialog on
 * the main thread. The ConsentReloader is the dismiss listener and also the retry path when
 * showing fails, so closing or failing leads back to buildForm.
 */
package app.currency;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import checks.Errors;

import com.lanrevo.android.currencytable.CurrencyTable;

import compat.WindowConfigurator;

import consentform.ClientTask;
import consentform.FormClient;
import consentform.FormLifecycleCallbacks;
import consentform.KztSource;
import consentform.MessageForm;
import consentform.SrdSource;
import consentform.TmtSource;
import consentform.UzsSource;

import formlistener.FormLoadListener;
import formlistener.InfoUpdateListener;

import java.util.Objects;

public final class ConsentFormLoader implements FormLoadListener, InfoUpdateListener {
	public final CurrencyTable table;

	public ConsentFormLoader(CurrencyTable activity) {
		table = activity;
	}

	/**
	 * The consent information is up to date: load the form, which buildForm does only when one is
	 * available.
	 */
	@Override
	public void onConsentInfoUpdateSuccess() {
		table.buildForm();
	}

	@Override
	public void onFormLoaded(final MessageForm consentForm) {
		TmtSource umpController;
		CurrencyTable activity = table;
		umpController = activity.adFormManager;

		boolean isPrivacyOptionsRequired;
		// The initialized flag is read under the controller's lock. While it is false, the stored
		// status is never read and counts as 0, so no dialog appears.
		synchronized (umpController.lock) {
			isPrivacyOptionsRequired = umpController.initialized;
		}

		int consentStatus;
		if (!isPrivacyOptionsRequired) {
			consentStatus = 0;
		} else {
			consentStatus = umpController.storage.preferences.getInt("consent_status", 0);
		}

		// Status 2 is the only value that shows the form. Any other value leaves the form loaded
		// but not shown.
		if (consentStatus == 2) {
			ConsentReloader reloader = new ConsentReloader(this);

			Handler mainHandler = UzsSource.mainHandler;
			if (Looper.myLooper() != Looper.getMainLooper()) {
				// Off the main thread the error is raised and the method returns without a retry.
				Errors.raise("Method must be call on main thread.");
				return;
			}

			// compareAndSet makes showing one-shot for each form. Only the first caller flips
			// shown to true; any later call reports a message and retries through the reloader.
			if (!consentForm.shown.compareAndSet(false, true)) {
				String message;
				if (!consentForm.privacyOptionsForm) {
					message = "ConsentForm#show can only be invoked once.";
				} else {
					message = "Privacy options form is being loading. Please try again later.";
				}

				new SrdSource(message, 3).report();
				reloader.retry();
				return;
			}

			KztSource webViewClient = consentForm.formView;
			FormClient callback = webViewClient.client;
			// Fails at once if the form view has no client, before the ClientTask is posted to the
			// view's handler.
			Objects.requireNonNull(callback);
			ClientTask pageFinishedRunnable = new ClientTask(callback, 0);
			webViewClient.handler.post(pageFinishedRunnable);

			// The lifecycle callbacks are registered with the application and stored on the form.
			// The activity is recorded in the holder before the dialog is built.
			FormLifecycleCallbacks activityCallback = new FormLifecycleCallbacks(consentForm, activity);
			consentForm.application.registerActivityLifecycleCallbacks(activityCallback);
			consentForm.lifecycleCallbacks.set(activityCallback);
			consentForm.activityHolder.activity = activity;

			Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
			dialog.setContentView(consentForm.formView);
			dialog.setCancelable(false);
			Window window = dialog.getWindow();

			if (window == null) {
				new SrdSource("Activity with null windows is passed in.", 3).report();
				reloader.retry();
				return;
			}

			// MATCH_PARENT in both directions over a fully transparent background lets the form
			// view fill the screen.
			window.setLayout(-1, -1);
			window.setBackgroundDrawable(new ColorDrawable(0));
			window.setFlags(16777216, 16777216);

			if (Build.VERSION.SDK_INT >= 35) {
				WindowConfigurator.configureApi35(window);
			} else if (Build.VERSION.SDK_INT >= 30) {
				WindowConfigurator.configureApi30(window);
			} else {
				// Below API 30 the extra system UI flags are ORed into the decor view's current
				// flags, keeping the ones already set.
				window.getDecorView().setSystemUiVisibility(0x700 | window.getDecorView().getSystemUiVisibility());
			}

			// The dismiss listener is set before show, so dismissing the dialog always reaches the
			// reloader.
			consentForm.dismissListener.set(reloader);
			dialog.show();
			consentForm.dialog = dialog;
			consentForm.formView.sendEvent("UMP_messagePresented", "");
		}
	}
}
