/* Stand-in for the Mobile Ads SDK's banner loader factory (see ut0): the job of this load (j). */
package ads_mobile_sdk;

import j7.l_2;

import java.util.function.Supplier;

import v3.e_2;

public class fc0 {

	private final l_2 job = new l_2();

	public final Supplier<l_2> j = () -> job;

	public fc0(ga0 component, e_2 request, er2 format, Boolean first, Boolean second, e_2 requestAgain) {
	}
}
