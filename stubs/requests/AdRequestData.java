/* Stand-in for the Mobile Ads SDK's AdRequest (see ads_mobile_sdk.ut0): nothing is requested. */
package requests;

import android.os.Bundle;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public class AdRequestData {

	public AdRequestData(String adUnitId, LinkedHashSet keywords, LinkedHashMap extras, Bundle bundle,
			HashSet categories, HashSet exclusions, LinkedHashMap other) {
	}
}
