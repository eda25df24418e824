/* Stand-in for OkHttp's Cache of a directory with a size limit (nothing here reads it). */
package http;

import java.io.File;

public class DiskCache {

	public DiskCache(File directory, long maxSize) {
	}
}
