// Stand-in for the Firebase Realtime Database client (FirebaseDatabase).
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        // No FirebaseApp setup is needed here, unlike Firebase.
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(java.util.Collections.emptyList());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(Paths.split(path));
    }
}
