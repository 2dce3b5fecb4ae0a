/* Stand-in for Firestore's error type under its short name. */
package com.google.firebase.firestore;

public class r extends FirebaseFirestoreException {
    public r(String message) {
        super(message);
    }
}
