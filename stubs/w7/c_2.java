// Stand-in for Play services' Continuation, under the name its callers use.
package w7;

public interface c_2<T, R> {
    R a(j_2<T> task) throws Exception;
}
