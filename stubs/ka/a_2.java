// Stand-in for the Firebase Realtime Database client: DatabaseError under the name its callers use.
package ka;

public class a_2 extends com.google.firebase.database.DatabaseError {
    public a_2(String message) {
        super(message);
    }
}
