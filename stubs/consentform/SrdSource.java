/* Stand-in for the UMP SDK's FormError reporter: logs the error. */
package consentform;

import android.util.Log;

public class SrdSource {

	private final String message;
	private final int code;

	public SrdSource(String message, int code) {
		this.message = message;
		this.code = code;
	}

	public void report() {
		Log.w("UserMessagingPlatform", code + ": " + message);
	}
}
