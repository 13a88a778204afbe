// Stand-in for the Firebase Realtime Database client (Query).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** A read of one node: its children ordered by key, child or value, filtered by equalTo. */
public class Query {

    static final int BY_KEY = 0, BY_CHILD = 1, BY_VALUE = 2;

    final List<String> path;
    int orderBy = -1;
    String orderChild;
    Object equal;
    boolean hasEqual;

    Query(List<String> path) {
        this.path = Collections.unmodifiableList(new ArrayList<>(path));
    }

    private Query with(java.util.function.Consumer<Query> change) {
        Query query = new Query(path);
        query.orderBy = orderBy;
        query.orderChild = orderChild;
        query.equal = equal;
        query.hasEqual = hasEqual;
        change.accept(query);
        return query;
    }

    public Query orderByKey() {
        return with(q -> q.orderBy = BY_KEY);
    }

    public Query orderByChild(String child) {
        return with(q -> {
            q.orderBy = BY_CHILD;
            q.orderChild = child;
        });
    }

    public Query orderByValue() {
        return with(q -> q.orderBy = BY_VALUE);
    }

    public Query equalTo(String value) {
        return with(q -> { q.equal = value; q.hasEqual = true; });
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Store.get().listen(this, listener, true);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Store.get().listen(this, listener, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        Store.get().unlisten(listener);
    }

    /**
     * Does nothing here; in Firebase it keeps this query's data cached and synced on the device.
     */
    public void keepSynced(boolean keepSynced) {
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(path);
    }

    /** The node's current value with this query's order and filter applied. */
    DataSnapshot snapshot() {
        Object value = Store.get().read(path);
        // With no order set, an equalTo filter is ignored here and the whole value is returned,
        // while Firebase orders and filters by priority in that case.
        if (orderBy < 0 || !(value instanceof Map)) return new DataSnapshot(getRef(), value);
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) value).entrySet());
        children.sort((a, b) -> {
            int byOrder = orderBy == BY_KEY ? 0 : compareValues(orderValue(a), orderValue(b));
            return byOrder != 0 ? byOrder : Store.KEY_ORDER.compare(a.getKey(), b.getKey());
        });
        Map<String, Object> result = new java.util.LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            if (!hasEqual || Objects.equals(orderValue(child), equal)) result.put(child.getKey(), child.getValue());
        }
        return new DataSnapshot(getRef(), result.isEmpty() ? null : result);
    }

    private Object orderValue(Map.Entry<String, Object> child) {
        switch (orderBy) {
            case BY_KEY:
                return child.getKey();
            case BY_CHILD:
                Object node = child.getValue();
                for (String part : Paths.split(orderChild)) {
                    node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
                }
                return node;
            default:
                return child.getValue();
        }
    }

    /** Firebase's value order: null, false, true, numbers, strings, objects. */
    private static int compareValues(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) return rank;
        if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return (Boolean) value ? 2 : 1;
        if (value instanceof Number) return 3;
        if (value instanceof String) return 4;
        return 5;
    }
}
