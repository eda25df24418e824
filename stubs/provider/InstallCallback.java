/* Stand-in for androidx.profileinstaller's DiagnosticsCallback.onResultReceived. */
package provider;

public interface InstallCallback {

	void onInstallResult(int resultCode, Object data);
}
