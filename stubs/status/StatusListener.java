/* Stand-in for a shrunk library listener (unidentified): display changes. */
package status;

public interface StatusListener {

	void onDisplayChanged(int displayId);
}
