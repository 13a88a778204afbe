// Stand-in for the Firebase Realtime Database client: transactions on one node.
package com.google.firebase.database;

public class Transaction {

    public static Result success(MutableData data) {
        return new Result(true);
    }

    public static Result abort() {
        return new Result(false);
    }

    public static class Result {
        final boolean success;

        Result(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    public interface Handler {
        Result doTransaction(MutableData currentData);

        default void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData) {
        }

        default void onComplete(dbsupport.DatabaseError error, boolean committed, DataSnapshot currentData) {
            onComplete((DatabaseError) error, committed, currentData);
        }
    }
}
