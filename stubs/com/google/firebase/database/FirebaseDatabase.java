// Stand-in for the Firebase Realtime Database client (FirebaseDatabase); c_2 is the same class under its other name.
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final c_2 INSTANCE = new c_2();

    FirebaseDatabase() {
    }

    public static c_2 getInstance() {
        return INSTANCE;
    }

    /** getInstance() */
    public static c_2 c() {
        return INSTANCE;
    }

    public b_2 getReference() {
        return new b_2(java.util.Collections.emptyList());
    }

    public b_2 getReference(String path) {
        return new b_2(Paths.split(path));
    }

    /** getReference() */
    public b_2 f() {
        return getReference();
    }

    /** getReference(path) */
    public b_2 g(String path) {
        return getReference(path);
    }
}
