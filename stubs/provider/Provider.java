/* Stand-in for a shrunk library instance provider (unidentified) with its callback. */
package provider;

public interface Provider {

	Object createInstance();

	void setCallback(Callback callback);
}
