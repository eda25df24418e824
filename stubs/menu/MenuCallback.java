/* Stand-in for appcompat's MenuPresenter.Callback / MenuBuilder.Callback pair. */
package menu;

public interface MenuCallback {

	boolean dispatchMenuOpen(MenuBuilder menu);

	void onMenuModeChange(MenuBuilder menu, boolean mode);
}
