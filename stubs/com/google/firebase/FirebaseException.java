/* Stand-in for FirebaseException, the base of the Firebase stand-ins' checked errors. */
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
