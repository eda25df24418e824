/* Stand-in for the Mobile Ads SDK's block that cancels an AdView's previous load (see ut0). */
package ads_mobile_sdk;

import j7.l_2;

import tasks.AsyncBlock;

public class o7_2 implements AsyncBlock {

	private final l_2 job;

	public o7_2(l_2 job, Object continuation) {
		this.job = job;
	}

	@Override
	public Object invoke(Object continuation) {
		job.cancel();
		return null;
	}
}
