// Stand-in for the Firebase Realtime Database client: FirebaseDatabase under its other name.
package com.google.firebase.database;

public class c_2 extends FirebaseDatabase {
    c_2() {
    }
}
