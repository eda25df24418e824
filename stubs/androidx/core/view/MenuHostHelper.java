/* Stand-in for androidx.core's MenuHostHelper as Toolbar.G: its menu providers (shrunk field c). */
package androidx.core.view;

import java.util.concurrent.CopyOnWriteArrayList;

public class MenuHostHelper {

	public final CopyOnWriteArrayList c = new CopyOnWriteArrayList();
}
