/* Stand-in for AdLoadCallback of the Google Mobile Ads next-gen SDK: the outcome of an ad load. */
package com.google.android.libraries.ads.mobile.sdk.common;

public interface AdLoadCallback<T> {

	void onAdLoaded(T ad);

	void onAdFailedToLoad(LoadAdError error);
}
