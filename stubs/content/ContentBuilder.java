/* Stand-in for androidx.core's ContentInfoCompat.BuilderCompat. */
package content;

import android.net.Uri;
import android.os.Bundle;

public interface ContentBuilder {

	ContentResult build();

	void setFlags(int flags);

	void setLinkUri(Uri uri);

	void setExtras(Bundle extras);
}
