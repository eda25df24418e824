/* Stand-in for the Mobile Ads SDK's banner load block (see ut0): reports the banner loaded. */
package ads_mobile_sdk;

import tasks.AsyncBlock;

public class al implements AsyncBlock {

	private final n7 callback;

	public al(fc0 loader, n7 callback, boolean show, Object continuation) {
		this.callback = callback;
	}

	@Override
	public Object invoke(Object continuation) {
		callback.loaded();
		return null;
	}
}
