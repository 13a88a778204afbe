// Stand-in for the Firebase Realtime Database client (DatabaseReference).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();

    DatabaseReference(List<String> path) {
        super(path);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public DatabaseReference child(String child) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(Paths.split(child));
        return new DatabaseReference(childPath);
    }

    /** A child with a new key that sorts after the keys made before it. */
    public DatabaseReference push() {
        StringBuilder key = new StringBuilder();
        long time = System.currentTimeMillis();
        for (int i = 0; i < 8; i++) {
            key.insert(0, PUSH_CHARS.charAt((int) (time % 64)));
            time /= 64;
        }
        for (int i = 0; i < 12; i++) key.append(PUSH_CHARS.charAt(RANDOM.nextInt(64)));
        return child(key.toString());
    }

    /**
     * Returns nothing here, where Firebase's setValue and updateChildren return a Task<Void> that
     * completes with the write.
     */
    public void setValue(Object value) {
        Store.get().write(path, value);
    }

    /** The listener hears of the write later on the main thread. */
    public void setValue(Object value, CompletionListener listener) {
        setValue(value);
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(null, this));
    }

    public com.google.android.gms.tasks.Task<Void> removeValue() {
        setValue(null);
        return com.google.android.gms.tasks.Task.forResult(null);
    }

    public void updateChildren(Map<String, Object> values) {
        Store.get().update(path, values);
    }

    public void runTransaction(Transaction.Handler handler) {
        Store.get().transact(this, handler);
    }

    @Override
    public String toString() {
        // Firebase gives the location's full database URL; this gives only a fixed prefix and the
        // path.
        return "stand-in:/" + String.join("/", path);
    }
}
