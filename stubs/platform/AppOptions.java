/* Stand-in for Firebase's FirebaseOptions: read, as the real SDK does, from the app's string resources by name. */
package platform;

import android.content.Context;
import android.content.res.Resources;

public class AppOptions {

	public final String databaseUrl;
	public final String projectId;

	private AppOptions(String databaseUrl, String projectId) {
		this.databaseUrl = databaseUrl;
		this.projectId = projectId;
	}

	public static AppOptions fromResource(Context context) {
		return new AppOptions(string(context, "firebase_database_url"), string(context, "project_id"));
	}

	/** The string resource of that name, or null when the app has none. */
	private static String string(Context context, String name) {
		Resources resources = context.getResources();
		int id = resources.getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? null : resources.getString(id);
	}
}
