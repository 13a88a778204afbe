// Stand-in for the Firebase Realtime Database client: ValueEventListener under the name its callers use.
package firebase;

public interface ValueListener extends com.google.firebase.database.ValueEventListener {
}
