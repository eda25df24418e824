/* Stand-in for the Mobile Ads SDK's AdView load callback (see ut0): the loaded banner is the AdView itself. */
package ads_mobile_sdk;

import ads.ScoreListener;

import v3.b_2;

public class n7 {

	private final ScoreListener callback;
	private final b_2 adView;

	public n7(ScoreListener callback, b_2 adView) {
		this.callback = callback;
		this.adView = adView;
	}

	public void loaded() {
		callback.onAdLoaded(adView);
	}
}
