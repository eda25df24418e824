/* Stand-in for a shrunk library callback (unidentified): scroll and count changes. */
package observer;

public interface ObserverCallback {

	void onScroll(int position, float offset);

	void onCountChanged(int count);
}
