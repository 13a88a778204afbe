// Stand-in for the Firebase Realtime Database client: DataSnapshot under its other name.
package com.google.firebase.database;

public class a_2 extends DataSnapshot {
    a_2(DatabaseReference ref, Object value) {
        super(ref, value);
    }
}
