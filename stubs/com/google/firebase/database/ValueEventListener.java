// Stand-in for the Firebase Realtime Database client (ValueEventListener). The callers implement it under several
// names (ka.g_2, database.ValueListener, ...), each taking the snapshot and the error under the names they use.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    default void onCancelled(ka.a_2 error) {
    }

    default void onCancelled(database.DatabaseError error) {
    }

    default void onCancelled(dbevents.DatabaseError error) {
    }

    default void onCancelled(dbsupport.DatabaseError error) {
    }

    default void onCancelled(events.DatabaseError error) {
    }

    default void onCancelled(firebase.DatabaseError error) {
    }

    default void onCancelled(realtime.DatabaseError error) {
    }

    default void onCancelled(listeners.ListenerError error) {
    }
}
