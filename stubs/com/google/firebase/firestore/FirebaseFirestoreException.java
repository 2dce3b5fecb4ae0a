/* Stand-in for Firestore's error type. */
package com.google.firebase.firestore;

import com.google.firebase.e_2;

public class FirebaseFirestoreException extends e_2 {
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
