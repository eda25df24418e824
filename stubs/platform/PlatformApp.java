/*
 * Stand-in for Firebase's FirebaseApp (com.google.firebase:firebase-common), which no registry here
 * serves: the default app of this process, with its options read from string resources and its
 * components (here only the database's).
 */
package platform;

import android.content.Context;

import database.DatabaseComponent;

import java.util.HashMap;
import java.util.Map;

public class PlatformApp {

	private static PlatformApp instance;

	public final AppOptions options;
	public final Map<Class<?>, Object> components = new HashMap<>();

	private PlatformApp(AppOptions options) {
		this.options = options;
		components.put(DatabaseComponent.class, new DatabaseComponent());
	}

	/** initializeApp: makes the default app once; later calls keep it. */
	public static synchronized PlatformApp initialize(Context context) {
		if (instance == null) {
			instance = new PlatformApp(AppOptions.fromResource(context));
		}
		return instance;
	}

	public static synchronized PlatformApp getInstance() {
		if (instance == null) {
			throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
		}
		return instance;
	}

	/** The stand-in app is never deleted. */
	public void checkNotDeleted() {
	}
}
