// Stand-in for Play services' Continuation.
package tasks;

public interface Continuation<T, R> {
    R then(AuthTask<T> task) throws Exception;
}
