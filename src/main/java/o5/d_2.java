package o5;

import android.util.Log;

import ads.LoadError;
import ads.ScoreListener;

/**
 * Load callback of the bottom banner (type 18). It only logs the outcome.
 */
public final class d_2 implements ScoreListener {
	private static final String TAG = "CurrencyTable";

	public final int type;

	public d_2(int type) {
		this.type = type;
	}

	@Override
	public void onAdLoaded(Object ad) {
		Log.d(TAG, "Banner ad loaded.");
	}

	@Override
	public void onAdFailedToLoad(LoadError error) {
		Log.e(TAG, "Banner ad failed to load: " + error);
	}
}
