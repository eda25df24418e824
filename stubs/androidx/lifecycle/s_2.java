/* Stand-in for androidx.lifecycle's LifecycleOwner (shrunk name s_2); nothing here asks it for its lifecycle. */
package androidx.lifecycle;

public interface s_2 {
}
