/* Stand-in for appcompat's MenuBuilder.Callback.onMenuItemSelected. */
package menu;

import android.view.MenuItem;

public interface MenuItemListener {

	boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);
}
