/* Stand-in for androidx.profileinstaller's profile source: diagnostics and the profile file. */
package profile;

import java.io.FileNotFoundException;
import java.nio.channels.FileChannel;

public interface ProfileListener {

	void logCompressedProfile();

	FileChannel openChannel() throws FileNotFoundException;
}
