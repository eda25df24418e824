/* Stand-in for appcompat's SubMenuBuilder: its item and its parent menu (menuData). */
package menu;

public class ActionMenuItem extends MenuBuilder {

	public Object item;
	public MenuBuilder menuData;
}
