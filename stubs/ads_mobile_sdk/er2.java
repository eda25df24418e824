/* Stand-in for the Mobile Ads SDK's ad formats (see ut0). */
package ads_mobile_sdk;

public enum er2 {
	INTERSTITIAL,
	BANNER
}
