/*
 * Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk, shrunk
 * into ads_mobile_sdk.*), which no registry here serves: the SDK's component, made on first use. No
 * ad is fetched from anywhere.
 */
package ads_mobile_sdk;

import lazy.LazyValue;

public class ut0 {

	public static final LazyValue c = new LazyValue(ga0::new);
}
