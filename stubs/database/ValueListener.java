// Stand-in for the Firebase Realtime Database client: ValueEventListener under the name its callers use.
package database;

public interface ValueListener extends com.google.firebase.database.ValueEventListener {
}
