// Stand-in for the Firebase Realtime Database client: DatabaseReference under its other name.
package com.google.firebase.database;

import java.util.List;

public class b_2 extends DatabaseReference {
    b_2(List<String> path) {
        super(path);
    }
}
