// Stand-in for Firebase Cloud Messaging (it needs Play services on the device): topic subscriptions are recorded.
package com.google.firebase.messaging;

import java.util.Set;
import java.util.TreeSet;

import com.google.android.gms.tasks.Task;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final Set<String> topics = new TreeSet<>();

    public synchronized Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return Task.forResult(null);
    }

    public synchronized Task<Void> unsubscribeFromTopic(String topic) {
        topics.remove(topic);
        return Task.forResult(null);
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }
}
