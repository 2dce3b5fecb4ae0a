/* Stand-in for Firestore's FieldValue: the server-timestamp marker, stored as the Date of the write. */
package com.google.firebase.firestore;

public final class n {
    static final n SERVER_TIMESTAMP = new n();

    private n() {}

    public static n b() {
        return SERVER_TIMESTAMP;
    }
}
