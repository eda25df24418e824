/* Stand-in for a shrunk library object made around the Application (unidentified; nothing here uses it). */
package provider;

import android.app.Application;

public class ApplicationProvider {

	public ApplicationProvider(Application application) {
	}
}
