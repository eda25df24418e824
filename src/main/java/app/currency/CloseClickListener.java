/*
 * Dialog click listener that finishes the CurrencyTable activity it was built with, whichever
 * dialog button is pressed.
 */
package app.currency;

import android.content.DialogInterface;

import com.lanrevo.android.currencytable.CurrencyTable;

public final class CloseClickListener implements DialogInterface.OnClickListener {
	public final CurrencyTable activity;

	public CloseClickListener(CurrencyTable activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		activity.finish();
	}
}
