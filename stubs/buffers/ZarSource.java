/* Stand-in for a shrunk library holder of a shared StringBuilder (unidentified). */
package buffers;

public class ZarSource {

	public static final StringBuilder buffer = new StringBuilder();
}
