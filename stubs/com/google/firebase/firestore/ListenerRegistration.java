/* Stand-in for a Firestore listener registration: remove() stops the listener. */
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
