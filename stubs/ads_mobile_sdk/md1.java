/* Stand-in for the Mobile Ads SDK's InterstitialAd (see ut0): a plain full-screen dialog with a close button. */
package ads_mobile_sdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class md1 {

	public void show(Activity activity) {
		Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		TextView text = new TextView(activity);
		text.setText("Ad");
		Button close = new Button(activity);
		close.setText("Close");
		close.setOnClickListener(v -> dialog.dismiss());
		layout.addView(text);
		layout.addView(close);
		dialog.setContentView(layout);
		dialog.show();
	}
}
