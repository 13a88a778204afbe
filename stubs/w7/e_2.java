// Stand-in for Play services' OnCompleteListener, under the name its callers use.
package w7;

public interface e_2<T> {
    void onComplete(j_2<T> task);
}
