/*
 * Stand-in for appcompat's AppCompatActivity, which no registry here serves: a plain Activity whose
 * bar is the framework action bar of the window's theme and whose back presses go to the
 * registered callbacks first.
 */
package compat;

import android.app.ActionBar;
import android.app.Activity;

import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.s_2;

public class BaseActivity extends Activity implements s_2 {

	private final OnBackPressedDispatcher backDispatcher = new OnBackPressedDispatcher();

	/** setSupportActionBar: the toolbar becomes the framework action bar. */
	public void setToolbar(Toolbar toolbar) {
		setActionBar(toolbar);
	}

	public ActionBar getSupportActionBar() {
		return getActionBar();
	}

	/** getOnBackPressedDispatcher. */
	public OnBackPressedDispatcher getBackDispatcher() {
		return backDispatcher;
	}

	@Override
	public void onBackPressed() {
		if (!backDispatcher.onBackPressed()) {
			super.onBackPressed();
		}
	}
}
