/* Stand-in for androidx.core's ContentInfoCompat.Compat: source, clip and flags of received content. */
package compat;

import android.content.ClipData;

public interface PayloadDetails {

	int getSource();

	ClipData getClip();

	int getFlags();
}
