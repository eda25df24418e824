/* Stand-in for appcompat's ActionMenuPresenter: its current menu, its callback and whether the overflow shows. */
package menubar;

import menu.MenuBuilder;
import menu.MenuCallback;

public class MenuBridge {

	public MenuBuilder current;
	public MenuCallback callback;

	public boolean isOverflowShowing() {
		return false;
	}
}
