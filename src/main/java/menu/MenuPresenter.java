/*
 * Contract for objects that present a MenuBuilder: initialised with a context and menu, refreshed,
 * and told about closing, submenus and action views.
 */
package menu;

import android.content.Context;

public interface MenuPresenter {
    void initForMenu(Context context, MenuBuilder menu);
    void setCallback(MenuCallback cb);
    void updateMenuView();
    boolean flagActionItems();
    void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);
    boolean onSubMenuSelected(PopupSubMenu subMenu);
    boolean expandItemActionView(ActionMenuItem item);
    boolean collapseItemActionView(ActionMenuItem item);
}
