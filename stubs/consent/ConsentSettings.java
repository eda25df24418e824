/* Stand-in for the UMP SDK's consent storage (see ConsentComponent): the default shared preferences, as the SDK uses. */
package consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ConsentSettings {

	public final SharedPreferences preferences;

	public ConsentSettings(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}
}
