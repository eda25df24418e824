package com.lanrevo.android.currencytable;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.currencytable.RateElement;

/**
 * Starts the app's main screen under Robolectric and prints what it shows (README: start).
 * It fetches from the chosen source's bank, so it is not one of the build's tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCurrencyTable {

	@Test
	public void start() throws InterruptedException {
		CurrencyTable table = Robolectric.buildActivity(CurrencyTable.class).setup().get();
		ListView list = table.findViewById(android.R.id.list);
		TextView title = table.findViewById(R.id.update_time);
		for (int i = 0; i < 600 && table.progressBar.getVisibility() == android.view.View.VISIBLE; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println(title.getText());
		ListAdapter rows = list.getAdapter();
		for (int i = 0; rows != null && i < rows.getCount(); i++) {
			RateElement row = (RateElement) rows.getItem(i);
			if (row != null) {
				System.out.println(row.currency + "  " + RateElement.divideRate(row.rate, row.nominal)
						+ (row.rateSell == null ? "" : "  " + RateElement.divideRate(row.rateSell, row.nominal)));
			}
		}
	}
}
