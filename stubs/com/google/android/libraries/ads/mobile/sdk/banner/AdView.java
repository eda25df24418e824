/* Stand-in for AdView of the Google Mobile Ads next-gen SDK: an empty view; no ad is fetched. */
package com.google.android.libraries.ads.mobile.sdk.banner;

import android.content.Context;
import android.view.View;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	/** Loads nothing: the callback is never called. */
	public void loadAd(BannerAdRequest request, AdLoadCallback<BannerAd> callback) {
	}
}
