/* Stand-in for a Realtime Database value listener: told a snapshot, or an error. */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
