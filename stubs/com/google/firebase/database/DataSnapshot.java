// Stand-in for the Firebase Realtime Database client (DataSnapshot).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** An immutable copy of one node's value. */
public class DataSnapshot {

    final DatabaseReference ref;
    final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return ref.getKey();
    }

    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> type) {
        return Store.Beans.fromValue(value, type);
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String part : Paths.split(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
        }
        return new DataSnapshot(ref.child(path), node);
    }

    /** The children in key order, or in the query's order for a query's snapshot. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (!(value instanceof Map)) return children;
        Map<?, ?> map = (Map<?, ?>) value;
        List<String> keys = new ArrayList<>();
        for (Object key : map.keySet()) keys.add((String) key);
        if (!(map instanceof LinkedHashMap)) keys.sort(Store.KEY_ORDER);
        for (String key : keys) children.add(new DataSnapshot(ref.child(key), map.get(key)));
        return children;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + value + " }";
    }
}
