/* Stand-in for Firebase database's Utilities.parseUrl: splits a database URL into its root and its path. */
package urls;

import java.net.URI;

public class UrlParser {

	public static ParsedAddress parse(String url) {
		URI uri = URI.create(url);
		String path = uri.getPath() == null ? "" : uri.getPath();
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		while (path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		return new ParsedAddress(uri.getScheme() + "://" + uri.getAuthority(), path);
	}
}
