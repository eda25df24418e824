/* Stand-in for a shrunk profile-installer factory of the Application (unidentified; nothing here uses it). */
package provider;

import android.app.Application;

public class InstallerFactory {

	public InstallerFactory(Application application) {
	}
}
