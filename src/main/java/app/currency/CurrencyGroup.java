/*
 * Holds one group's child entries, which LinksAdapter reads as CurrencyRates.
 */
package app.currency;

import java.util.ArrayList;

public final class CurrencyGroup {
	public final ArrayList children;

	public CurrencyGroup() {
		children = new ArrayList();
	}
}
