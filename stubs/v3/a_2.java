/* Stand-in for the Mobile Ads SDK's AdSize (see ads_mobile_sdk.ut0); e is the standard 320x50 banner. */
package v3;

public class a_2 {

	public static final a_2 e = new a_2(320, 50, 0, null);

	public final int width;
	public final int height;

	public a_2(int width, int height, int mask, Object marker) {
		this.width = width;
		this.height = height;
	}
}
