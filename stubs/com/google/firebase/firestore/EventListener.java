/* Stand-in for Firestore's snapshot listener under its long name. */
package com.google.firebase.firestore;

public interface EventListener<T> extends k<T> {
    void onEvent(T value, FirebaseFirestoreException error);

    @Override
    default void a(T value, r error) {
        onEvent(value, error);
    }
}
