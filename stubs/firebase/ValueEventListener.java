// Stand-in for the Firebase Realtime Database client: ValueEventListener under the name its callers use.
package firebase;

public interface ValueEventListener extends com.google.firebase.database.ValueEventListener {
}
