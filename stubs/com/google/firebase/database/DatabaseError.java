/* Stand-in for a Realtime Database error; the in-memory database never fails, so none is made. */
package com.google.firebase.database;

import com.google.firebase.FirebaseException;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public Exception toException() {
        // The Realtime Database's toException gives an unchecked DatabaseException instead.
        return new FirebaseException(message);
    }
}
