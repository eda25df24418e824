/* Stand-in for the UMP SDK's form page (a WebView in the SDK, see MessageForm): a short text and a button that closes the form. */
package consentform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class KztSource extends LinearLayout {

	public final FormClient client = new FormClient();
	public final Handler handler = new Handler(Looper.getMainLooper());

	public KztSource(Context context, MessageForm form) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xffffffff);
		TextView text = new TextView(context);
		text.setText("This app shows ads and may use data for them.");
		Button ok = new Button(context);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(v -> form.close());
		addView(text);
		addView(ok);
	}

	/** The plain page runs no script: the event is only logged. */
	public void sendEvent(String name, String arguments) {
		Log.d("UserMessagingPlatform", name);
	}
}
