/* Stand-in for LoadAdError of the Google Mobile Ads next-gen SDK: why an ad load failed. */
package com.google.android.libraries.ads.mobile.sdk.common;

public class LoadAdError {
}
