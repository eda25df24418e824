/* Stand-in for the callback of provider.Provider (unidentified). */
package provider;

public interface Callback {
}
