/* Stand-in for a Realtime Database error; the in-memory database never fails, so none is made. */
package com.google.firebase.database;

import com.google.firebase.e_2;

public class b {
    private final String message;

    b(String message) {
        this.message = message;
    }

    public Exception b() {
        return new e_2(message);
    }
}
