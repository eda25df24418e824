/* Stand-in for the UMP SDK's edge-to-edge window set-up; the plain form page keeps the window's own insets, so there is nothing to set. */
package compat;

import android.view.Window;

public class WindowConfigurator {

	public static void configureApi35(Window window) {
	}

	public static void configureApi30(Window window) {
	}
}
