// Stand-in for the Firebase Realtime Database client: DatabaseError under the name its callers use.
package dbsupport;

public class DatabaseError extends com.google.firebase.database.DatabaseError {
    public DatabaseError(String message) {
        super(message);
    }
}
