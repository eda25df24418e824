/*
 * Shows the about layout with the app's version name filled into the R.string.version text. The
 * action bar's home button finishes the activity, and other menu items get the default handling.
 */
package com.lanrevo.android.currencytable;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * Shows the app's name and its version.
 */
public class About extends Activity {

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		TextView versionText = findViewById(R.id.text_version);
		versionText.setText(getString(R.string.version, BuildConfig.VERSION_NAME));

		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
