/* Stand-in for the UMP SDK's holder of the main-thread handler. */
package consentform;

import android.os.Handler;
import android.os.Looper;

public class UzsSource {

	public static final Handler mainHandler = new Handler(Looper.getMainLooper());
}
