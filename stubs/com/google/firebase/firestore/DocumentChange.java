/* Stand-in for a change in a Firestore query's results: a document that was added, modified or removed. */
package com.google.firebase.firestore;

/**
 * Lacks the old and new positions, getOldIndex and getNewIndex, of Firestore's DocumentChange.
 */
public class DocumentChange {
    public enum Type { ADDED, MODIFIED, REMOVED }

    private final Type type;
    private final DocumentSnapshot document;

    DocumentChange(Type type, DocumentSnapshot document) {
        this.type = type;
        this.document = document;
    }

    public Type getType() {
        return type;
    }

    public DocumentSnapshot getDocument() {
        return document;
    }
}
