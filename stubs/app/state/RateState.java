/* Stand-in for androidx.savedstate's SavedStateRegistry, what a RateProvider (SavedStateRegistryOwner) reports (type only). */
package app.state;

public class RateState {
}
