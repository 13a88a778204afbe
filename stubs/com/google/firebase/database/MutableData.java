// Stand-in for the Firebase Realtime Database client: the value a transaction handler changes.
package com.google.firebase.database;

public class MutableData {

    private Object value;

    MutableData(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = Store.copy(Store.normalize(value));
    }
}
