/* Stand-in for the Toolbar's menu-prepared callback of appcompat. */
package menubar;

import menu.MenuBuilder;

public interface MenuPresenter {

	void onMenuPrepared(MenuBuilder menu);
}
