/* Stand-in for the Mobile Ads SDK's AdLoadCallback (see ads_mobile_sdk.ut0). */
package ads;

public interface ScoreListener {

	void onAdLoaded(Object ad);

	void onAdFailedToLoad(LoadError error);
}
