/*
 * Stand-in for the UMP consent SDK (com.google.android.ump), which no registry here serves: its
 * component of one application. No server is asked: the consent status is the one stored in the
 * default shared preferences ("consent_status"), NOT_REQUIRED (1) until something else is stored.
 */
package consent;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import callbacks.IndexedCallback;

import consentform.TmtSource;

import java.util.concurrent.Executor;

public class ConsentComponent {

	private static ConsentComponent instance;

	private final Application application;
	public final ConsentSettings settings;
	public final IndexedCallback appModule;
	/** Runs the info update on the main thread. */
	public final CachedProvider executor;
	public final CachedProvider infoProvider;
	public final CachedProvider formManagerProvider;
	/** Not needed by the stand-in's form graph. */
	public CachedProvider loaderProvider;
	public CachedProvider requestProvider;

	private ConsentComponent(Application application) {
		this.application = application;
		settings = new ConsentSettings(application);
		appModule = new IndexedCallback(0, application);
		Handler mainHandler = new Handler(Looper.getMainLooper());
		Executor mainExecutor = mainHandler::post;
		executor = CachedProvider.of(() -> mainExecutor);
		TmtSource info = new TmtSource(this);
		infoProvider = CachedProvider.of(() -> info);
		ConsentFormManager formManager = new ConsentFormManager(this);
		formManagerProvider = CachedProvider.of(() -> formManager);
	}

	public static synchronized ConsentComponent from(Context context) {
		Application application = (Application) context.getApplicationContext();
		if (instance == null || instance.application != application) {
			instance = new ConsentComponent(application);
		}
		return instance;
	}
}
