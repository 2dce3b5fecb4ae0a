/* Stand-in for a Firestore query snapshot: the matching documents, and the changes since the listener's last snapshot. */
package com.google.firebase.firestore;

import java.util.List;

public class QuerySnapshot {
    private final List<DocumentSnapshot> documents;
    private final List<d_2> changes;

    QuerySnapshot(List<DocumentSnapshot> documents, List<d_2> changes) {
        this.documents = documents;
        this.changes = changes;
    }

    public List<d_2> f() {
        return changes;
    }

    public boolean isEmpty() {
        return documents.isEmpty();
    }

    public List<DocumentSnapshot> getDocuments() {
        return documents;
    }
}
