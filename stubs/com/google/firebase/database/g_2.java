// Stand-in for the Firebase Realtime Database client: Query under its other name.
package com.google.firebase.database;

import java.util.List;

public class g_2 extends Query {
    g_2(List<String> path) {
        super(path);
    }
}
