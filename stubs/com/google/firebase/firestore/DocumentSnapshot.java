/* Stand-in for a Firestore document snapshot: a document's id and its stored fields at one moment. */
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    Map<String, Object> data() {
        return data;
    }

    public boolean exists() {
        return data != null;
    }

    public <T> T toObject(Class<T> type) {
        return data == null ? null : Values.toObject(data, type);
    }

    public Object get(String field) {
        // No dotted paths here; Firestore's get reads "a.b" as field b inside map a.
        return data == null ? null : data.get(field);
    }

    public String getId() {
        return id;
    }
}
