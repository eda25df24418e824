/* Stand-in for the Mobile Ads SDK's BannerAdRequest (see ads_mobile_sdk.ut0): nothing is requested. */
package v3;

import android.os.Bundle;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

public class e_2 {

	public e_2(String adUnitId, LinkedHashSet keywords, LinkedHashMap extras, Bundle bundle, HashSet categories,
			HashSet exclusions, LinkedHashMap other, a_2 size, List sizes, boolean flag) {
	}
}
