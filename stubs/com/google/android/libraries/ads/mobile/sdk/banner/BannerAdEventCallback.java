/* Stand-in for BannerAdEventCallback of the Google Mobile Ads next-gen SDK: events of a shown banner. */
package com.google.android.libraries.ads.mobile.sdk.banner;

public interface BannerAdEventCallback {

	void onAdImpression();

	void onAdClicked();
}
