/* Stand-in for FirebaseException, the base of the Firebase stand-ins' checked errors. */
package com.google.firebase;

public class e_2 extends Exception {
    public e_2(String message) {
        super(message);
    }
}
