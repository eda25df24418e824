/* Stand-in for androidx.core's ContentInfoCompat (nothing here reads it). */
package content;

import wrapper.ContentWrapper;

public class ContentResult {

	public ContentResult(ContentWrapper wrapper) {
	}
}
