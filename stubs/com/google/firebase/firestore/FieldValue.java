/* Stand-in for Firestore's FieldValue: the server-timestamp marker, stored as the Date of the write. */
package com.google.firebase.firestore;

public final class FieldValue {
    static final FieldValue SERVER_TIMESTAMP = new FieldValue();

    private FieldValue() {}

    /**
     * Firestore's delete, increment and array markers are absent here.
     */
    public static FieldValue serverTimestamp() {
        return SERVER_TIMESTAMP;
    }
}
