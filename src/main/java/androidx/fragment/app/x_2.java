package androidx.fragment.app;

import androidx.activity.OnBackPressedCallback;

import com.lanrevo.android.currencytable.CurrencyTable;

/**
 * Back press on the main screen: asks before closing, as Home does.
 */
public final class x_2 extends OnBackPressedCallback {
	public final CurrencyTable activity;

	public x_2(CurrencyTable activity) {
		super(true);
		this.activity = activity;
	}

	@Override
	public void handleOnBackPressed() {
		activity.confirmExit();
	}
}
