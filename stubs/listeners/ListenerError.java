// Stand-in for the Firebase Realtime Database client: DatabaseError under the name its callers use.
package listeners;

public class ListenerError extends com.google.firebase.database.DatabaseError {
    public ListenerError(String message) {
        super(message);
    }
}
