/* Stand-in for the UMP SDK's activity callbacks of a shown form (see MessageForm): the form goes with its activity. */
package consentform;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class FormLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

	private final MessageForm form;
	private final Activity activity;

	public FormLifecycleCallbacks(MessageForm form, Activity activity) {
		this.form = form;
		this.activity = activity;
	}

	@Override
	public void onActivityDestroyed(Activity destroyed) {
		if (destroyed == activity) {
			form.dismiss();
		}
	}

	@Override
	public void onActivityCreated(Activity a, Bundle state) {
	}

	@Override
	public void onActivityStarted(Activity a) {
	}

	@Override
	public void onActivityResumed(Activity a) {
	}

	@Override
	public void onActivityPaused(Activity a) {
	}

	@Override
	public void onActivityStopped(Activity a) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity a, Bundle state) {
	}
}
