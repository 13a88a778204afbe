// Stand-in for the Firebase Realtime Database client: path helper.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

final class Paths {
    private Paths() {
    }

    static List<String> split(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            if (part.matches(".*[.#$\\[\\]].*")) {
                throw new DatabaseException("Invalid Firebase Database path: " + path
                        + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
            }
            parts.add(part);
        }
        return parts;
    }
}
