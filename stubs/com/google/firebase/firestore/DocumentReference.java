/* Stand-in for a Firestore document reference: the path of one document. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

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
    public Task<Void> set(Map<String, Object> fields, SetOptions options) {
        // Nested maps replace the old ones whole here, while a Firestore merge goes into them
        // field by field.
        firestore.commit(path, firestore.merged(firestore.document(path), fields));
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(firestore.snapshot(path));
    }

    /** Deletes the document. */
    public Task<Void> delete() {
        firestore.commit(path, null);
        return Tasks.forResult(null);
    }
}
