/* Stand-in for the Firebase Realtime Database: an in-memory JSON tree with value listeners. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseStandIn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    /** The tree: null when empty, a leaf value, or a TreeMap of children. */
    private Object root;
    private final List<Listen> listens = new ArrayList<>();

    private FirebaseDatabase() {}

    public static synchronized FirebaseDatabase getInstance() {
        // No FirebaseApp has to be initialized first here; the Realtime Database's getInstance
        // throws IllegalStateException when the default app is missing.
        if (instance == null) {
            instance = new FirebaseDatabase();
            Log.i("FirebaseDatabase", "user agent: " + FirebaseStandIn.userAgent());
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, "").child(path);
    }

    /** Stand-in only: empties the tree and drops every listener (FirebaseStandIn.reset). */
    public void clear() {
        root = null;
        for (Listen listen : listens) {
            listen.removed = true;
        }
        listens.clear();
    }

    /** A copy of the value at the path: a leaf, a HashMap for a node with children, or null. */
    Object value(String path) {
        Object node = root;
        for (String key : keys(path)) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return copy(node);
    }

    /** Sets the value at the path (null removes it), then tells each listener whose value changed. */
    void set(String path, Object value) {
        List<Object> before = new ArrayList<>();
        for (Listen listen : listens) {
            before.add(value(listen.path));
        }
        root = put(root, keys(path), 0, store(value));
        List<Listen> current = new ArrayList<>(listens);
        for (int i = 0; i < current.size(); i++) {
            Object after = value(current.get(i).path);
            if (after == null ? before.get(i) != null : !after.equals(before.get(i))) {
                current.get(i).tell(after);
            }
        }
    }

    void listen(String path, ValueEventListener listener) {
        Listen listen = new Listen(path, listener);
        listens.add(listen);
        listen.tell(value(path));
    }

    void stopListening(String path, ValueEventListener listener) {
        for (Listen listen : new ArrayList<>(listens)) {
            if (listen.path.equals(path) && listen.listener == listener) {
                listen.removed = true;
                listens.remove(listen);
            }
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static String[] keys(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    /** Writes below node; maps left empty are dropped, so empty parents disappear. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] keys, int index, Object value) {
        if (index == keys.length) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new TreeMap<>();
        Object child = put(map.get(keys[index]), keys, index + 1, value);
        if (child == null) {
            map.remove(keys[index]);
        } else {
            map.put(keys[index], child);
        }
        return map.isEmpty() ? null : map;
    }

    /** The stored form: Boolean.TRUE/FALSE, Long for whole numbers, Double, String, or a TreeMap of children. */
    private static Object store(Object value) {
        if (value == null || value instanceof String || value instanceof Double || value instanceof Long) {
            return value;
        } else if (value instanceof Boolean) {
            return Boolean.valueOf((Boolean) value);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        } else if (value instanceof Float) {
            return ((Float) value).doubleValue();
        } else if (value instanceof Map) {
            Map<String, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = store(entry.getValue());
                if (child != null) {
                    map.put(String.valueOf(entry.getKey()), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        // Lists and plain objects end here with an exception, while the Realtime Database stores
        // both, mapping an object through its getters and public fields.
        throw new IllegalArgumentException("cannot store a " + value.getClass().getName());
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        // Every node comes back as a HashMap; the Realtime Database gives an ArrayList when the
        // keys are mostly consecutive integers from 0.
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            map.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return map;
    }

    private static final class Listen {
        final String path;
        final ValueEventListener listener;
        boolean removed;

        Listen(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }

        void tell(Object value) {
            DataSnapshot snapshot = new DataSnapshot(DatabaseReference.key(path), value);
            post(() -> {
                if (!removed) {
                    listener.onDataChange(snapshot);
                }
            });
        }
    }
}
