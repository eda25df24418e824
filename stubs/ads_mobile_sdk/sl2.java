/* Stand-in for the Mobile Ads SDK's interstitial loader (see ut0, hd1). */
package ads_mobile_sdk;

public class sl2 {
}
