/* Stand-in for a Firestore document reference: the path of one document. */
package com.google.firebase.firestore;

import java.util.Map;

import d.b.a.a.h.Task;
import d.b.a.a.h.h_2;

public class DocumentReference {
    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(firestore, path + "/" + name);
    }

    /** Sets the given fields, keeping the others (the options are always merge here). */
    public h_2<Void> a(Map<String, Object> fields, h0 options) {
        firestore.commit(path, firestore.merged(firestore.document(path), fields));
        return new Task<>(null, null);
    }

    public h_2<j> b() {
        return new Task<>(firestore.snapshot(path), null);
    }

    /** Deletes the document. */
    public h_2<Void> a() {
        firestore.commit(path, null);
        return new Task<>(null, null);
    }
}
