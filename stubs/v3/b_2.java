/* Stand-in for the Mobile Ads SDK's banner AdView (see ads_mobile_sdk.ut0): an empty view; b is the job of its last load. */
package v3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import j7.l_2;

public class b_2 extends FrameLayout {

	public l_2 b;

	public b_2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
}
