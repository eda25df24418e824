/* Stand-in for BannerAd of the Google Mobile Ads next-gen SDK: a loaded banner (never made here). */
package com.google.android.libraries.ads.mobile.sdk.banner;

public class BannerAd {

	public void setAdEventCallback(BannerAdEventCallback callback) {
	}
}
