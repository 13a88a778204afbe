// Stand-in for the Firebase Realtime Database client: transactions on one node.
package com.google.firebase.database;

public class Transaction {

    public static Result success(MutableData data) {
        return new Result();
    }

    /** Leaves the node as it is: the transaction completes uncommitted. */
    public static Result abort() {
        return null;
    }

    /** What a handler returns to commit its change; returning null commits nothing. */
    public static class Result {
        Result() {
        }
    }

    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }
}
