/* Stand-in for Firestore's snapshot listener: told a value, or an error. */
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
