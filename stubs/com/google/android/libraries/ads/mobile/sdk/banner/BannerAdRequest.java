/* Stand-in for BannerAdRequest of the Google Mobile Ads next-gen SDK: the ad unit and size of a banner request. */
package com.google.android.libraries.ads.mobile.sdk.banner;

public class BannerAdRequest {

	public static class Builder {

		public Builder(String adUnitId, AdSize adSize) {
		}

		public BannerAdRequest build() {
			return new BannerAdRequest();
		}
	}
}
