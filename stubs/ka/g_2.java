// Stand-in for the Firebase Realtime Database client: ValueEventListener under the name its callers use.
package ka;

public interface g_2 extends com.google.firebase.database.ValueEventListener {
}
