/* Stand-in for the Mobile Ads SDK's interstitial loader factory (see ut0): gives the loader (i). */
package ads_mobile_sdk;

import requests.AdRequestData;

import java.util.function.Supplier;

public class lc0 {

	public final Supplier<sl2> i = sl2::new;

	public lc0(ga0 component, AdRequestData request, AdRequestData requestAgain, er2 format, Boolean first, Boolean second) {
	}
}
