/* Stand-in for the Mobile Ads SDK's interstitial load block (see ut0): hands the callback an interstitial. */
package ads_mobile_sdk;

import ads.ScoreListener;

import tasks.AsyncBlock;

public class hd1 implements AsyncBlock {

	private final ScoreListener callback;

	public hd1(sl2 loader, ScoreListener callback, Object continuation) {
		this.callback = callback;
	}

	@Override
	public Object invoke(Object continuation) {
		callback.onAdLoaded(new md1());
		return null;
	}
}
