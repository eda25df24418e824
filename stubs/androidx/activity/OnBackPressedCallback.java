/* Stand-in for androidx.activity's OnBackPressedCallback (see OnBackPressedDispatcher). */
package androidx.activity;

/**
 * Enabled stays fixed at construction here, unlike androidx, whose setEnabled changes it.
 */
public abstract class OnBackPressedCallback {

	private final boolean enabled;

	public OnBackPressedCallback(boolean enabled) {
		this.enabled = enabled;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public abstract void handleOnBackPressed();
}
