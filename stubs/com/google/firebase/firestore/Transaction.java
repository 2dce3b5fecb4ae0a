/* Stand-in for a Firestore transaction: reads see the stored documents, writes are held until the function returns. */
package com.google.firebase.firestore;

import java.util.LinkedHashMap;
import java.util.Map;

public class Transaction {
    public interface Function<T> {
        T apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    private final FirebaseFirestore firestore;
    final Map<String, Map<String, Object>> writes = new LinkedHashMap<>();

    Transaction(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    /**
     * Reads are not checked against earlier writes here, whereas Firestore rejects a read that
     * comes after a write in the same transaction.
     */
    public DocumentSnapshot get(DocumentReference document) {
        return firestore.snapshot(document.path);
    }

    /** Replaces the document with the object's fields. */
    public Transaction set(DocumentReference document, Object value) {
        writes.put(document.path, Values.storeDocument(value));
        return this;
    }

    /** Sets the given fields, keeping the others (the options are always merge here). */
    public Transaction set(DocumentReference document, Map<String, Object> fields, SetOptions options) {
        Map<String, Object> current = writes.containsKey(document.path)
                ? writes.get(document.path) : firestore.document(document.path);
        writes.put(document.path, firestore.merged(current, fields));
        return this;
    }
}
