/* Stand-in for androidx.activity's OnBackPressedDispatcher: hands a back press to the last enabled callback. */
package androidx.activity;

import androidx.lifecycle.s_2;

import java.util.ArrayList;
import java.util.List;

public class OnBackPressedDispatcher {

	private final List<OnBackPressedCallback> callbacks = new ArrayList<>();

	public void addCallback(s_2 owner, OnBackPressedCallback callback) {
		callbacks.add(callback);
	}

	/** True when a callback took the press. */
	public boolean onBackPressed() {
		for (int i = callbacks.size() - 1; i >= 0; i--) {
			OnBackPressedCallback callback = callbacks.get(i);
			if (callback.isEnabled()) {
				callback.handleOnBackPressed();
				return true;
			}
		}
		return false;
	}
}
