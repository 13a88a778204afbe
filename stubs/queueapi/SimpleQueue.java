// Stand-in for the queue interface of a reactive-streams library (offer/poll/isEmpty/clear), as SpscArrayQueue uses it.
package queueapi;

/**
 * A queue of non-null elements: offer adds one, poll takes the oldest or gives null when empty.
 */
public interface SimpleQueue<E> {
    boolean offer(E e);

    E poll();

    boolean isEmpty();

    void clear();
}
