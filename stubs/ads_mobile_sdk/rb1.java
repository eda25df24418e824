/* Stand-in for the Mobile Ads SDK's launcher of load blocks (see ut0): runs the block at once. */
package ads_mobile_sdk;

import tasks.AsyncBlock;

public class rb1 {

	public void a(AsyncBlock block) {
		block.invoke(null);
	}
}
