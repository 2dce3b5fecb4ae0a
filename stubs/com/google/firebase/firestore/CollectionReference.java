/* Stand-in for a Firestore collection: a query over all its documents, and the place to reach or add them. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Random;

public class CollectionReference extends Query {
    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final Random RANDOM = new Random();

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, Collections.emptyList(), Collections.emptyList());
    }

    public DocumentReference document(String id) {
        // No check on the id here; Firestore throws for an empty id or one that does not name a
        // document.
        return new DocumentReference(firestore, path + "/" + id);
    }

    /** Adds the object as a new document with a random id. */
    public Task<DocumentReference> add(Object value) {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        }
        DocumentReference document = document(id.toString());
        firestore.commit(document.path, Values.storeDocument(value));
        return Tasks.forResult(document);
    }
}
