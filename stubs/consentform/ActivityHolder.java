/* Stand-in for the UMP SDK's holder of the activity that shows a form (see MessageForm). */
package consentform;

import android.app.Activity;

public class ActivityHolder {

	public Activity activity;
}
