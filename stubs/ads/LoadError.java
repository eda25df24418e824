/* Stand-in for the Mobile Ads SDK's LoadAdError; the stand-in SDK never fails a load. */
package ads;

public class LoadError {
}
