/* Stand-in for androidx.lifecycle: what the app's activity base hands its observers to. */
package androidx.lifecycle;

/** Marker for objects that follow an activity's lifecycle (the player view). */
public interface LifecycleObserver {
}
