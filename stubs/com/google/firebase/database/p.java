/* Stand-in for a Realtime Database value listener: told a snapshot, or an error. */
package com.google.firebase.database;

public interface p {
    void a(a snapshot);

    void a(b error);
}
