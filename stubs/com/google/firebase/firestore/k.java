/* Stand-in for Firestore's snapshot listener: told a value, or an error. */
package com.google.firebase.firestore;

public interface k<T> {
    void a(T value, r error);
}
