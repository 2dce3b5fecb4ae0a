/* Stand-in for Cloud Firestore: an in-memory store of documents (maps of fields, keyed by path) with queries, live listeners and transactions. */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseStandIn;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private final Map<String, Map<String, Object>> documents = new TreeMap<>();
    private final List<Listen> listens = new ArrayList<>();

    private FirebaseFirestore() {}

    public static synchronized FirebaseFirestore getInstance() {
        // No FirebaseApp has to be initialized first here; Firestore's getInstance throws
        // IllegalStateException when the default app is missing.
        if (instance == null) {
            instance = new FirebaseFirestore();
            Log.i("FirebaseFirestore", "user agent: " + FirebaseStandIn.userAgent());
        }
        return instance;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    /** Runs the function once; its writes are applied together when it returns, and none when it throws. */
    public <T> Task<T> runTransaction(Transaction.Function<T> function) {
        Transaction transaction = new Transaction(this);
        T result;
        try {
            // Firestore may run the function again when documents it read change before the
            // commit; here there is no retry.
            result = function.apply(transaction);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        commit(transaction.writes);
        // The task is already complete when returned here, while Firestore's completes only once
        // the server has answered.
        return Tasks.forResult(result);
    }

    /** Stand-in only: drops every document and listener (FirebaseStandIn.reset). */
    public void clear() {
        documents.clear();
        for (Listen listen : new ArrayList<>(listens)) {
            listen.remove();
        }
    }

    Map<String, Object> document(String path) {
        return documents.get(path);
    }

    DocumentSnapshot snapshot(String path) {
        return new DocumentSnapshot(path.substring(path.lastIndexOf('/') + 1), documents.get(path));
    }

    /** The given document fields with the new ones merged in, top-level field by field. */
    Map<String, Object> merged(Map<String, Object> current, Map<String, Object> fields) {
        Map<String, Object> data = current == null ? new LinkedHashMap<>() : new LinkedHashMap<>(current);
        data.putAll(Values.storeDocument(fields));
        return data;
    }

    /** Applies writes (path to new fields, or null to delete), then lets every listener look for changes. */
    void commit(Map<String, Map<String, Object>> writes) {
        for (Map.Entry<String, Map<String, Object>> write : writes.entrySet()) {
            if (write.getValue() == null) {
                documents.remove(write.getKey());
            } else {
                documents.put(write.getKey(), write.getValue());
            }
        }
        for (Listen listen : new ArrayList<>(listens)) {
            post(listen::refresh);
        }
    }

    void commit(String path, Map<String, Object> data) {
        Map<String, Map<String, Object>> writes = new LinkedHashMap<>();
        writes.put(path, data);
        commit(writes);
    }

    List<DocumentSnapshot> run(Query query) {
        List<DocumentSnapshot> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : documents.entrySet()) {
            String path = entry.getKey();
            int slash = path.lastIndexOf('/');
            if (path.substring(0, slash).equals(query.path) && query.matches(entry.getValue())) {
                result.add(snapshot(path));
            }
        }
        result.sort(query::compare);
        return result;
    }

    ListenerRegistration listen(Query query, EventListener<? super QuerySnapshot> listener) {
        Listen listen = new Listen(query, listener);
        listens.add(listen);
        post(listen::refresh);
        return listen;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A live query: on each refresh it tells its listener what changed since the last snapshot (everything, the first time). */
    private final class Listen implements ListenerRegistration {
        private final Query query;
        private final EventListener<? super QuerySnapshot> listener;
        private Map<String, Map<String, Object>> last;
        private boolean removed;

        Listen(Query query, EventListener<? super QuerySnapshot> listener) {
            this.query = query;
            this.listener = listener;
        }

        @Override
        public void remove() {
            removed = true;
            listens.remove(this);
        }

        void refresh() {
            if (removed) {
                return;
            }
            List<DocumentSnapshot> matches = run(query);
            Map<String, Map<String, Object>> current = new LinkedHashMap<>();
            for (DocumentSnapshot document : matches) {
                current.put(document.getId(), document.data());
            }
            List<DocumentChange> changes = new ArrayList<>();
            if (last != null) {
                for (Map.Entry<String, Map<String, Object>> old : last.entrySet()) {
                    if (!current.containsKey(old.getKey())) {
                        changes.add(new DocumentChange(DocumentChange.Type.REMOVED, new DocumentSnapshot(old.getKey(), old.getValue())));
                    }
                }
            }
            for (DocumentSnapshot document : matches) {
                Map<String, Object> old = last == null ? null : last.get(document.getId());
                if (old == null) {
                    changes.add(new DocumentChange(DocumentChange.Type.ADDED, (DocumentSnapshot) document));
                } else if (!old.equals(document.data())) {
                    changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, (DocumentSnapshot) document));
                }
            }
            boolean first = last == null;
            last = current;
            if (first || !changes.isEmpty()) {
                listener.onEvent(new QuerySnapshot(matches, changes), null);
            }
        }
    }
}
