// Stand-in for Play services' Task, under the name and one-letter members its callers use;
// com.google.android.gms.tasks.Task is the one implementation.
package w7;

import android.app.Activity;

public abstract class j_2<T> {

    /** isSuccessful() */
    public abstract boolean t();

    /** getException() */
    public abstract Exception o();

    /** getResult() */
    public abstract T p();

    /** addOnCompleteListener(activity, listener) */
    public abstract com.google.android.gms.tasks.Task<T> c(Activity activity, e_2<T> listener);

    /** addOnCompleteListener(listener) */
    public abstract com.google.android.gms.tasks.Task<T> e(e_2<T> listener);

    /** continueWithTask(continuation) */
    public abstract <R> com.google.android.gms.tasks.Task<R> Q(c_2<T, ? extends j_2<R>> continuation);
}
