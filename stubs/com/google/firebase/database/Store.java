// Stand-in for the Firebase Realtime Database server: one in-memory JSON tree shared by the process.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.TreeMap;

/**
 * Holds the tree (nested TreeMaps of String, Long, Double and Boolean leaves), seeded from
 * /firebase/seed.json on the class path. Value listeners are called later on the main thread,
 * never inside the call that registered them or wrote the data.
 */
public final class Store {

    /** Firebase's key order: keys that are 32-bit integers first, numerically, then the rest. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = asInt(a), ib = asInt(b);
        if (ia != null && ib != null) return ia.compareTo(ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    };

    private static Store instance;

    private TreeMap<String, Object> root = new TreeMap<>(KEY_ORDER);
    private final List<Registration> listeners = new ArrayList<>();


    static synchronized Store get() {
        if (instance == null) {
            instance = new Store();
            instance.load();
        }
        return instance;
    }

    /** Drops every value and listener and reads the seed again (a fresh server). */
    public static synchronized void reset() {
        instance = null;
    }

    private void load() {
        try (InputStream in = Store.class.getResourceAsStream("/firebase/seed.json")) {
            if (in == null) return;
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            Object tree = normalize(fromJson(new JSONObject(json)));
            if (tree instanceof TreeMap) root = cast(tree);
        } catch (Exception e) {
            throw new IllegalStateException("bad /firebase/seed.json", e);
        }
    }

    // ---- reading -------------------------------------------------------------------------

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return copy(node);
    }

    // ---- writing -------------------------------------------------------------------------

    void write(List<String> path, Object value) {
        synchronized (this) {
            put(path, normalize(value));
        }
        changed();
    }

    void update(List<String> path, Map<String, Object> values) {
        synchronized (this) {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                List<String> target = new ArrayList<>(path);
                target.addAll(Paths.split(entry.getKey()));
                put(target, normalize(entry.getValue()));
            }
        }
        changed();
    }

    /** Runs a transaction handler against the current value; applies its result if it succeeds. */
    void transact(DatabaseReference ref, Transaction.Handler handler) {
        boolean committed;
        synchronized (this) {
            MutableData data = new MutableData(read(ref.path));
            // The handler runs once, on the calling thread and under the store's lock; Firebase
            // runs it on a background thread and may run it again when the node changes.
            Transaction.Result result = handler.doTransaction(data);
            committed = result != null;
            if (committed) put(ref.path, normalize(data.getValue()));
        }
        changed();
        DataSnapshot snapshot = new DataSnapshot(ref, read(ref.path));
        boolean done = committed;
        new Handler(Looper.getMainLooper()).post(() -> handler.onComplete(null, done, snapshot));
    }

    private void put(List<String> path, Object value) {
        if (path.isEmpty()) {
            root = value instanceof TreeMap ? cast(value) : new TreeMap<>(KEY_ORDER);
            return;
        }
        TreeMap<String, Object> node = root;
        List<TreeMap<String, Object>> parents = new ArrayList<>();
        for (String key : path.subList(0, path.size() - 1)) {
            parents.add(node);
            Object next = node.get(key);
            if (!(next instanceof TreeMap)) {
                if (value == null) return;
                next = new TreeMap<String, Object>(KEY_ORDER);
                node.put(key, next);
            }
            node = cast(next);
        }
        String last = path.get(path.size() - 1);
        if (value == null) node.remove(last); else node.put(last, value);
        // Firebase keeps no empty nodes: remove the parents the removal emptied.
        for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
            parents.get(i).remove(path.get(i));
            node = parents.get(i);
        }
    }

    // ---- listeners -----------------------------------------------------------------------

    static final class Registration {
        final Query query;
        final ValueEventListener listener;
        Object lastValue;
        boolean delivered;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    void listen(Query query, ValueEventListener listener, boolean once) {
        Registration registration = new Registration(query, listener);
        synchronized (this) {
            if (!once) listeners.add(registration);
        }
        deliver(registration);
    }

    synchronized void unlisten(ValueEventListener listener) {
        // Drops this listener from every query it was added to, whatever query it is removed
        // through; Firebase removes it only from the query removeEventListener is called on.
        listeners.removeIf(registration -> registration.listener == listener);
    }

    private void changed() {
        List<Registration> current;
        synchronized (this) {
            current = new ArrayList<>(listeners);
        }
        for (Registration registration : current) deliver(registration);
    }

    /** Posts the query's value to its listener, unless a persistent listener has already seen it. */
    private void deliver(Registration registration) {
        DataSnapshot snapshot = registration.query.snapshot();
        synchronized (this) {
            if (registration.delivered && Objects.equals(registration.lastValue, snapshot.value)) return;
            registration.delivered = true;
            registration.lastValue = snapshot.value;
        }
        new Handler(Looper.getMainLooper()).post(() -> registration.listener.onDataChange(snapshot));
    }

    // ---- values --------------------------------------------------------------------------

    /** Turns what the app writes (maps, lists, numbers, beans) into tree values; null for nothing. */
    static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && !Double.isInfinite(d) ? (Object) (long) d : (Object) d;
        }
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof Character || value instanceof Enum) return value.toString();
        if (value instanceof Map) {
            TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(entry.getValue());
                // Map keys are stored without checks here; Firebase rejects keys containing '.',
                // '#', '$', '[', ']' or '/'.
                if (child != null) map.put(String.valueOf(entry.getKey()), child);
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof Iterable) {
            TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
            int index = 0;
            for (Object item : (Iterable<?>) value) {
                Object child = normalize(item);
                if (child != null) map.put(String.valueOf(index), child);
                index++;
            }
            return map.isEmpty() ? null : map;
        }
        return normalize(Beans.toMap(value));
    }

    /** A deep copy as the app reads it: HashMaps for nodes, Long/Double/Boolean/String leaves. */
    static Object copy(Object node) {
        // Array-like nodes always come back as maps here, while Firebase returns a List when the
        // keys are mostly consecutive integers from 0.
        if (!(node instanceof Map)) return node;
        Map<String, Object> out = new java.util.HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            out.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return out;
    }

    private static Object fromJson(Object json) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(fromJson(array.get(i)));
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }

    static Integer asInt(String key) {
        if (key.isEmpty() || key.length() > 11) return null;
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static TreeMap<String, Object> cast(Object map) {
        return (TreeMap<String, Object>) map;
    }

    /** Bean mapping: public fields and getters, named by @PropertyName, skipping @Exclude. */
    static final class Beans {

        static Map<String, Object> toMap(Object bean) {
            Map<String, Object> map = new TreeMap<>();
            for (Field field : bean.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(Exclude.class)) continue;
                try {
                    map.put(name(field.getName(), field.getAnnotation(PropertyName.class)), field.get(bean));
                } catch (IllegalAccessException ignored) {
                }
            }
            for (Method method : bean.getClass().getMethods()) {
                String property = property(method);
                if (property == null || method.isAnnotationPresent(Exclude.class)) continue;
                String key = name(property, method.getAnnotation(PropertyName.class));
                if (map.containsKey(key)) continue;
                try {
                    map.put(key, method.invoke(bean));
                } catch (Exception ignored) {
                }
            }
            return map;
        }

        @SuppressWarnings("unchecked")
        static <T> T fromValue(Object value, Class<T> type) {
            if (value == null) return null;
            if (type.isInstance(value) && !(value instanceof Map)) return (T) value;
            // Any value becomes a String here through toString, while Firebase throws when a
            // number or boolean is read as a String.
            if (type == String.class) return (T) value.toString();
            if (value instanceof Number) {
                Number number = (Number) value;
                if (type == Long.class || type == long.class) return (T) Long.valueOf(number.longValue());
                // A long outside int range is cut down silently here; Firebase throws a
                // DatabaseException for it.
                if (type == Integer.class || type == int.class) return (T) Integer.valueOf(number.intValue());
                if (type == Double.class || type == double.class) return (T) Double.valueOf(number.doubleValue());
                if (type == Float.class || type == float.class) return (T) Float.valueOf(number.floatValue());
            }
            if (type == Object.class || type == Map.class || type.isInstance(value)) return (T) value;
            if (!(value instanceof Map)) {
                throw new DatabaseException("Failed to convert value of type " + value.getClass().getName() + " to " + type.getName());
            }
            try {
                T bean = type.getDeclaredConstructor().newInstance();
                Map<?, ?> map = (Map<?, ?>) value;
                for (Field field : type.getFields()) {
                    Object child = map.get(name(field.getName(), field.getAnnotation(PropertyName.class)));
                    if (child != null && !Modifier.isStatic(field.getModifiers())) {
                        field.set(bean, fromValue(child, field.getType()));
                    }
                }
                for (Method method : type.getMethods()) {
                    if (!method.getName().startsWith("set") || method.getParameterCount() != 1 || method.getName().length() < 4) continue;
                    String property = Character.toLowerCase(method.getName().charAt(3)) + method.getName().substring(4);
                    Object child = map.get(name(property, method.getAnnotation(PropertyName.class)));
                    if (child != null) method.invoke(bean, fromValue(child, method.getParameterTypes()[0]));
                }
                return bean;
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Class " + type.getName() + " cannot be built from the data: " + e);
            }
        }

        private static String property(Method method) {
            if (method.getParameterCount() != 0 || method.getDeclaringClass() == Object.class
                    || Modifier.isStatic(method.getModifiers())) return null;
            String name = method.getName();
            if (name.startsWith("get") && name.length() > 3) {
                return Character.toLowerCase(name.charAt(3)) + name.substring(4);
            }
            if (name.startsWith("is") && name.length() > 2 && method.getReturnType() == boolean.class) {
                return Character.toLowerCase(name.charAt(2)) + name.substring(3);
            }
            return null;
        }

        private static String name(String name, PropertyName annotation) {
            return annotation != null ? annotation.value() : name;
        }
    }
}
