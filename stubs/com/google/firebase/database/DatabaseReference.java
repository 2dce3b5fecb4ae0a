/* Stand-in for a Realtime Database reference: a path in the tree, to read, write, remove or listen at. */
package com.google.firebase.database;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** The reference to a child; a name holding '/' goes down several levels. The service refuses . # $ [ ]. */
    public DatabaseReference child(String name) {
        if (name.matches(".*[.#$\\[\\]].*")) {
            throw new IllegalArgumentException("Invalid Firebase Database path: " + name);
        }
        StringBuilder childPath = new StringBuilder(path);
        for (String key : name.split("/")) {
            if (!key.isEmpty()) {
                childPath.append(childPath.length() == 0 ? "" : "/").append(key);
            }
        }
        return new DatabaseReference(database, childPath.toString());
    }

    /** Sets the value here: a Boolean, number, String or Map of children; null removes it. */
    public void setValue(Object value) {
        // Returns nothing here; the Realtime Database's setValue and removeValue give a
        // Task<Void>.
        database.set(path, value);
    }

    public void removeValue() {
        database.set(path, null);
    }

    /** Reads the value once; the listener is told later on the main thread. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(key(path), database.value(path));
        FirebaseDatabase.post(() -> listener.onDataChange(snapshot));
    }

    /** Listens to the value: told now (later on the main thread) and after each change. */
    public void addValueEventListener(ValueEventListener listener) {
        // Returns nothing; the Realtime Database's version returns the listener it was given.
        database.listen(path, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.stopListening(path, listener);
    }

    static String key(String path) {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }
}
