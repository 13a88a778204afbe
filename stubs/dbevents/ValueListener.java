// Stand-in for the Firebase Realtime Database client: ValueEventListener under the name its callers use.
package dbevents;

public interface ValueListener extends com.google.firebase.database.ValueEventListener {
}
