// Stand-in for Firebase Cloud Messaging (it needs Play services on the device): topic subscriptions are recorded.
package com.google.firebase.messaging;

import java.util.Set;
import java.util.TreeSet;

import tasks.AuthTask;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final Set<String> topics = new TreeSet<>();

    public synchronized AuthTask<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return AuthTask.forResult(null);
    }

    public synchronized AuthTask<Void> unsubscribeFromTopic(String topic) {
        topics.remove(topic);
        return AuthTask.forResult(null);
    }

    /** getInstance() */
    public static FirebaseMessaging m() {
        return INSTANCE;
    }

    /** subscribeToTopic(topic) */
    public AuthTask<Void> E(String topic) {
        return subscribeToTopic(topic);
    }

    /** unsubscribeFromTopic(topic) */
    public AuthTask<Void> H(String topic) {
        return unsubscribeFromTopic(topic);
    }
}
