/* Stand-in for appcompat's MenuBuilder: its root menu, which can be closed. */
package menu;

public class MenuBuilder {

	public MenuBuilder getRootMenu() {
		return this;
	}

	public void close(boolean closeAllMenus) {
	}
}
