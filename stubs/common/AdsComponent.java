/* Stand-in for the Mobile Ads SDK's component interface (see ads_mobile_sdk.ga0). */
package common;

public interface AdsComponent {
}
