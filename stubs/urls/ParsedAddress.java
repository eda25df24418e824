/* Stand-in for Firebase database's ParsedUrl: the root URL (target) and the path below it. */
package urls;

public class ParsedAddress {

	public final String target;
	public final String path;

	public ParsedAddress(String target, String path) {
		this.target = target;
		this.path = path;
	}
}
