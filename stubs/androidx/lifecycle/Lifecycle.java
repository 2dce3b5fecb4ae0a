/* Stand-in for androidx.lifecycle: the lifecycle of the app's activity base. */
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class Lifecycle {
    private final List<LifecycleObserver> observers = new ArrayList<>();

    public void addObserver(LifecycleObserver observer) {
        // Observers are stored but never notified.
        observers.add(observer);
    }
}
