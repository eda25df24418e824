/* Stand-in for the Mobile Ads SDK's component graph (see ut0): its launcher (e2), itself (c) and its coroutine scope (s). */
package ads_mobile_sdk;

import common.AdsComponent;

import h7.e0_2;

import java.util.function.Supplier;

public class ga0 implements AdsComponent {

	private final rb1 launcher = new rb1();
	private final e0_2 scope = new e0_2();

	public final Supplier<rb1> e2 = () -> launcher;
	public final ga0 c = this;
	public final Supplier<e0_2> s = () -> scope;
}
