/* Stand-in for a Firestore collection: a query over all its documents, and the place to reach or add them. */
package com.google.firebase.firestore;

import java.util.Collections;
import java.util.Random;

import d.b.a.a.h.Task;
import d.b.a.a.h.h_2;

public class CollectionReference extends Query {
    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final Random RANDOM = new Random();

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, Collections.emptyList(), Collections.emptyList());
    }

    public DocumentReference document(String id) {
        return b(id);
    }

    public i_2 b(String id) {
        return new i_2(firestore, path + "/" + id);
    }

    /** Adds the object as a new document with a random id. */
    public h_2<i_2> a(Object value) {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        }
        i_2 document = b(id.toString());
        firestore.commit(document.path, Values.storeDocument(value));
        return new Task<>(document, null);
    }
}
