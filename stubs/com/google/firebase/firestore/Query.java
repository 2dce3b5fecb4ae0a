/* Stand-in for a Firestore query over one collection: equal/greater/less filters and ascending order by fields. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Query {
    final FirebaseFirestore firestore;
    final String path;
    private final List<Predicate<Map<String, Object>>> filters;
    private final List<String> orderBy;

    Query(FirebaseFirestore firestore, String path,
          List<Predicate<Map<String, Object>>> filters, List<String> orderBy) {
        this.firestore = firestore;
        this.path = path;
        this.filters = filters;
        this.orderBy = orderBy;
    }

    /** Where field == value. */
    public Query whereEqualTo(String field, Object value) {
        Object wanted = Values.store(value);
        return with(data -> data.containsKey(field) && Values.same(data.get(field), wanted), null);
    }

    /** Where field > value. */
    public Query whereGreaterThan(String field, Object value) {
        Object bound = Values.store(value);
        return with(data -> {
            Integer order = Values.compare(data.get(field), bound);
            return order != null && order > 0;
        }, null);
    }

    /** Where field < value. */
    public Query whereLessThan(String field, Object value) {
        Object bound = Values.store(value);
        return with(data -> {
            Integer order = Values.compare(data.get(field), bound);
            return order != null && order < 0;
        }, null);
    }

    /** Order by field, ascending; documents without the field are left out. */
    public Query orderBy(String field) {
        return with(data -> data.containsKey(field), field);
    }

    public Task<QuerySnapshot> get() {
        // The returned task is already complete with the stored matches, whereas Firestore's get()
        // reads the server or cache asynchronously.
        List<DocumentSnapshot> documents = firestore.run(this);
        List<DocumentChange> changes = new ArrayList<>();
        for (DocumentSnapshot document : documents) {
            changes.add(new DocumentChange(DocumentChange.Type.ADDED, (DocumentSnapshot) document));
        }
        return Tasks.forResult(new QuerySnapshot(documents, changes));
    }

    /** Listens to the results: all current matches come first as ADDED, then each later change. */
    public ListenerRegistration addSnapshotListener(EventListener<? super QuerySnapshot> listener) {
        return firestore.listen(this, listener);
    }

    boolean matches(Map<String, Object> data) {
        for (Predicate<Map<String, Object>> filter : filters) {
            if (!filter.test(data)) {
                return false;
            }
        }
        return true;
    }

    int compare(DocumentSnapshot first, DocumentSnapshot second) {
        for (String field : orderBy) {
            Integer order = Values.compare(first.get(field), second.get(field));
            // Values of different types give null and so tie here, which leaves the document id to
            // decide; Firestore instead sorts mixed types by a fixed type order.
            if (order != null && order != 0) {
                return order;
            }
        }
        return first.getId().compareTo(second.getId());
    }

    private Query with(Predicate<Map<String, Object>> filter, String order) {
        List<Predicate<Map<String, Object>>> newFilters = new ArrayList<>(filters);
        newFilters.add(filter);
        List<String> newOrder = new ArrayList<>(orderBy);
        if (order != null) {
            newOrder.add(order);
        }
        return new Query(firestore, path, newFilters, newOrder);
    }
}
