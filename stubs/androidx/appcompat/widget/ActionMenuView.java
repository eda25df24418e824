/* Stand-in for appcompat's ActionMenuView as Toolbar.a: only its presenter (shrunk field t). */
package androidx.appcompat.widget;

import menubar.MenuBridge;

public class ActionMenuView {

	public MenuBridge t;
}
